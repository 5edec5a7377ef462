/*
 * Login reply payload. RYInfo holds a message, a code and a result carrying the user's token, ids,
 * nickname, phone number, portrait, account and gender. TokenInfo holds an access token, a refresh
 * token and a refresh expiry stored as a long. Every field is public and there is no logic.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;

public class FishLoginResult extends IFishResult<FishLoginResult.DataBean> implements Serializable {

    public static class DataBean{


        public RYInfoBean RYInfo;
        public TokenInfoBean TokenInfo;

        public static class TokenInfoBean {
            public String AccessToken;
            public String RefreshToken;
            public long RefreshUctExpires;

        }

        public static class RYInfoBean{
            public String message;
            public int code;
            public ResultBean result;

            public static class ResultBean{
                public String token;
                public String userId;
                public String sysUserId;
                public String nickName;
                public String phoneNumber;
                public String portraitUri;
                public String stAccount;
                public String gender;
            }
        }
    }
}

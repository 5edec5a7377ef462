/*
 * Registration reply payload holding the new account's UserName and NickName as public fields.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;

public class FishRegisterResult extends IFishResult<FishRegisterResult.FishRegisterResultInner> implements Serializable {

    public static class FishRegisterResultInner{
        public String UserName;
        public String NickName;

    }
}

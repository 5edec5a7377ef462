/*
 * Response model whose payload holds two lists of invitation records, DirectInvitePromotions and
 * JianJieInvitePromotions, sharing one bean type; both lists start empty, and the status, message
 * and payload come from the generic result base.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.util.ArrayList;
import java.util.List;

public class FishTuiGuangResult extends IFishResult<FishTuiGuangResult.FishTuiGuangResultInner> {
    public static class FishTuiGuangResultInner {
        public List<DirectInvitePromotionsBean> DirectInvitePromotions = new ArrayList<>();
        public List<DirectInvitePromotionsBean> JianJieInvitePromotions = new ArrayList<>();
        public static class DirectInvitePromotionsBean {
            public Integer Id;
            public String PhoneNumber;
            public Boolean PayFlag;
            public String RegisterTimeStr;
            public String RegisterTime;
        }

    }

}

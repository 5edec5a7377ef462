/*
 * Response type whose payload is a list of bank cards. Each card carries holder, code and bank
 * names plus a nested BankTypeBean. The card's toString builds a short label from the bank name
 * and the last four characters of the code, falling back to a fixed label when no code is present.
 */
package cn.rongcloud.im.model.fish;

import androidx.annotation.NonNull;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;
import java.util.List;

public class BankCardResult extends IFishResult<List<BankCardResult.BankCardResultInner>> implements Serializable {

    public static class BankCardResultInner {
        public String BankUserName;
        public String BankCode;
        public String BankName;
        public String BankTypeName;
        /**
         * Starts as an empty BankTypeBean, so toString finds it non-null unless it is set to null
         * later. While it stays empty, its BankName is null and the label uses BankTypeName
         * instead.
         */
        public BankTypeBean BankType = new BankTypeBean();
        public String CreatedTime;
        public String Id;
        public String UserId;
        public Integer BackType;

        @NonNull
        @Override
        public String toString() {
            // Both a null code and the literal text "null" give the fixed label rather than a card
            // number.
            if(BankCode == null || BankCode.equals("null")){
                return "火星黑卡";
            }else{
                try {
                    // Shows the last four characters, e.g. BankCode "6222001234" gives "(1234)"
                    // after the bank name, or after BankTypeName when the bank type has no name. A
                    // code shorter than four characters, or a null BankType, throws and falls to
                    // the line below with the full code.
                    return (BankType.BankName != null ? BankType.BankName : BankTypeName) + "(" + BankCode.substring(BankCode.length() - 4) + ")";
                }catch (Exception e){
                    // Java string concatenation prints a null BankTypeName as "null", so this
                    // fallback never throws itself.
                    return BankTypeName + "(" + BankCode + ")";
                }
            }

        }
    }

    /**
     * Bank type details kept private behind getters and setters. The card's toString still reads
     * BankName directly, which Java allows between classes nested in the same top-level class.
     */
    public static class BankTypeBean {

        private int Id;
        private String BankName;
        private String BankCode;
        private String LogoUrl;
        private String CreatedTime;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getBankCode() {
            return BankCode;
        }

        public void setBankCode(String BankCode) {
            this.BankCode = BankCode;
        }

        public String getLogoUrl() {
            return LogoUrl;
        }

        public void setLogoUrl(String LogoUrl) {
            this.LogoUrl = LogoUrl;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }
    }
}

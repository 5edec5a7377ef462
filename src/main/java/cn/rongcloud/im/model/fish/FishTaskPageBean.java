/*
 * Paged activity task reply with Total and Rows. Each row is a wide record of public fields
 * covering shop, times, counts, prices, keywords, images and option codes, mostly paired with
 * ...Name strings, plus a nested ShangJia record. Nothing here has logic, and the @Nullable marks
 * only annotate. The type field starts as an empty string, and every other row field starts null.
 */
package cn.rongcloud.im.model.fish;

import androidx.annotation.Nullable;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.util.List;

public class FishTaskPageBean extends IFishResult<FishTaskPageBean.PageBeanInner> {

    public static class PageBeanInner{
        public int Total;
        public List<RowsBean> Rows;

        public static class RowsBean{
            public String Id;
            public String CreatorId;
            /**
             * Object-typed fields accept any value; readers must cast.
             */
            public Object LastUpdaterId;
            public String CreatedTime;
            @Nullable
            public Object LastUpdatedTime;
            /**
             * Boxed Boolean keeps a missing value as null rather than false; unboxing a null one
             * directly throws NullPointerException.
             */
            @Nullable
            public Boolean IsLocked;
            public Boolean Deletable;
            public Boolean Updatable;
            public String SysRyUserId;
            public String Title;
            public String Version;
            public String HuoDongBiaoTi;
            public String Description;

            /**
             * ShangJiaId sits beside the nested ShangJia object; the two are set independently.
             */
            public String ShangJiaId;
            public ShangJiaBean ShangJia;
            public String HuoDongKaiShiTime;
            public String HuoDongJieSuTime;
            /**
             * Counts and amounts such as HuoDongDanShuLiang, FanXianShuLiang, FanXianAmount and
             * FanXianPrice are held as strings and need parsing for arithmetic.
             */
            public String HuoDongDanShuLiang;
            public String FanXianShuLiang;
            public String HuoDongQian;
            public String YunXuZhiFu;
            public String HuoDongQianName;
            public String YunXuZhiFuInfo;
            public String FanXianAmount;
            public String FanXianPrice;
            public String ShopName;
            public String ShopWangWang;
            public String MaiJiaHaoTaoQiZhi;
            public String KeHuDuan;
            public String ShiPai;
            public String ShiPaiImgInfo;
            public Boolean MajiaWeiGuiZhangHao;
            public String MaiJiaZuiDiXinYu;
            public String MaiJiaYueShuaShangXian;
            public String ItemUrl;
            public String XunBaoRuKou;
            public Boolean ZhiXunKeFuFlag;
            public String GuanJianChiZaoJu1;
            public String GuanJianChiZaoJu2;
            public String GuanJianChiZaoJu3;
            @Nullable
            public String PingLvMeiXiaoshi;
            @Nullable
            public String MaiJiaZhouShuaShangXian;
            @Nullable
            public String MaiJiaXingBie;
            @Nullable
            public String BuCongShuoMing;
            @Nullable
            public String DianNeiKuanItemImgUrl;
            @Nullable
            public String DianNeiKuanItemUrl;
            @Nullable
            public String CanPingZhiPing;
            @Nullable
            public String KuanShi;
            @Nullable

            public String CanPingZhiPingText;
            public String FanKuanLeiXing;
            @Nullable
            public String FanKuanLeiXingName;
            /**
             * ShiPaiImgList is a list kept alongside the ShiPaiImgInfo string; neither is built
             * from the other.
             */
            @Nullable
            public List<String> ShiPaiImgList;
            @Nullable
            public String XiaDanFuKuanShiJian;
            @Nullable
            public String XiaDanFuKuanShiJianName;

            public String KuanShiName;
            public String KeHuDuanName;
            public String XunBaoRuKouName;
            public String XunBaoRuKouQiTaRuKouDiZhi;
            @Nullable
            public String ActivityTaskStatus;
            public String XunBaoRuKouErWeiMaUrl;
            @Nullable
            public String ActivityTaskStatusName;

            public String ShiPingPingJia;
            public String ShiPingPingJiaUrl;
            public String JinDianGuanJianCi;
            public String FanKuanFangShi;
            public String FanKuanFangShiName;
            @Nullable
            public String TaoKouLing;
            @Nullable
            public String Content;
            public String XunBaoRuKouQiTaRouKouShuoMing;
            public String SKUOption;
            public String ActivityPlatform;
            public String ActivityPlatformName;
            public String ShopOrderRemark ;
            /**
             * FanXianYongJing is a boxed Double, so it may be null and unboxing must check for
             * that.
             */
            public Double FanXianYongJing;
            public String ZhuTuImgUrl;
        /**
         * type is initialised so it is non-null until overwritten, unlike the row's other fields.
         */
        public String type = "";

            /**
             * Owner record with an id, user name, nickname and email as public strings.
             */
            public static class ShangJiaBean{
                public String Id;
                public String UserName;
                public String NickName;
                public String Email;
            }

        }

    }

}

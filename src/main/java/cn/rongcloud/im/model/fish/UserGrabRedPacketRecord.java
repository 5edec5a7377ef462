/*
 * Envelope for red-packet grab data. The payload mixes summary totals held as strings, packet
 * details held as doubles, booleans and an int type, and two lists of per-grab row beans. A few
 * summary fields are public and read directly, while the rest are private behind plain getters and
 * setters. Only one getter changes its value on the way out: the row's grab time is cut at the
 * first T.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.util.List;

public class UserGrabRedPacketRecord extends IFishResult<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner> {
    public static class UserGrabRedPacketRecordInner {
        /**
         * These four totals are public with no accessors and are held as text, so callers read
         * them directly and must parse them if they need numbers.
         */
        public String GrabRedPacketAmount;
        public String GrabRedPacketTotal;
        public String GrabRedPacketTotalAmount;
        public String BestLuckTotal;
        /**
         * GrabRedPacketRecords and Records are separate lists of the same row type, each with its
         * own accessor pair; filling one leaves the other untouched, so check which one carries
         * the data before reading.
         */
        private List<GrabRedPacketRecordsBean> GrabRedPacketRecords;
        /**
         * The send totals are strings, unlike RedPacketAmount and UserGrabRedPacketAmount below,
         * which are doubles.
         */
        private String SendRedPacketTotal;
        private String SendRedPacketTotalAmount;

        private String RedPacketUserPortrait; //发包人的头像：头像文件对应的地址，例如：/redpacket/2686，只需要自己拼接域名就好了
        private String RedPacketTypeShortText; //红包的文案，获得红包更多音乐，红包被抢完，专属红包等文案
        private String GrabRedPacketRecrodTitle; //抢包人记录的标题："已领取3/10个，共2.4/3.5元"
        private String RedPacketUserText;//发包人的用户名
        private String RedPacketNotice;//这里红包是一个头像，后面是个提示文案 提示文案：
        private boolean IsOwnRedPacket;//是否用户自己的红包
        /**
         * Kept as a raw int; this class has no mapping from the value to any text.
         */
        private int RedPacketType;//红包的类型,用来判断一些文案
        private List<GrabRedPacketRecordsBean> Records;//就是抢包人的记录 (Records) 固定显示 列表每一行是一条数据
        private boolean RedPacketFinished;// 抢包是否完成
        /**
         * Doubles default to 0.0 when unset, so a zero amount cannot be told apart from a missing
         * one.
         */
        private double RedPacketAmount;//抢包的金额
        private double UserGrabRedPacketAmount;//抢包的数量

        public double getUserGrabRedPacketAmount() {
            return UserGrabRedPacketAmount;
        }

        public void setUserGrabRedPacketAmount(double userGrabRedPacketAmount) {
            UserGrabRedPacketAmount = userGrabRedPacketAmount;
        }

        /**
         * Boolean fields default to false when unset, so an unfilled record reads as not finished
         * and not the user's own.
         */
        public boolean isRedPacketFinished() {
            return RedPacketFinished;
        }

        public void setRedPacketFinished(boolean redPacketFinished) {
            RedPacketFinished = redPacketFinished;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this
         * object.
         */
        public List<GrabRedPacketRecordsBean> getGrabRedPacketRecords() {
            return GrabRedPacketRecords;
        }

        public void setGrabRedPacketRecords(List<GrabRedPacketRecordsBean> grabRedPacketRecords) {
            GrabRedPacketRecords = grabRedPacketRecords;
        }

        public String getRedPacketUserPortrait() {
            return RedPacketUserPortrait;
        }

        public void setRedPacketUserPortrait(String redPacketUserPortrait) {
            RedPacketUserPortrait = redPacketUserPortrait;
        }

        public String getRedPacketTypeShortText() {
            return RedPacketTypeShortText;
        }

        public void setRedPacketTypeShortText(String redPacketTypeShortText) {
            RedPacketTypeShortText = redPacketTypeShortText;
        }

        public double getRedPacketAmount() {
            return RedPacketAmount;
        }

        public void setRedPacketAmount(double redPacketAmount) {
            RedPacketAmount = redPacketAmount;
        }

        public String getGrabRedPacketRecrodTitle() {
            return GrabRedPacketRecrodTitle;
        }

        public void setGrabRedPacketRecrodTitle(String grabRedPacketRecrodTitle) {
            GrabRedPacketRecrodTitle = grabRedPacketRecrodTitle;
        }

        public String getRedPacketUserText() {
            return RedPacketUserText;
        }

        public void setRedPacketUserText(String redPacketUserText) {
            RedPacketUserText = redPacketUserText;
        }

        public String getRedPacketNotice() {
            return RedPacketNotice;
        }

        public void setRedPacketNotice(String redPacketNotice) {
            RedPacketNotice = redPacketNotice;
        }

        /**
         * The accessors drop the Is prefix, so the bean property name is ownRedPacket for the
         * IsOwnRedPacket field.
         */
        public boolean isOwnRedPacket() {
            return IsOwnRedPacket;
        }

        public void setOwnRedPacket(boolean ownRedPacket) {
            IsOwnRedPacket = ownRedPacket;
        }

        public int getRedPacketType() {
            return RedPacketType;
        }

        public void setRedPacketType(int redPacketType) {
            RedPacketType = redPacketType;
        }

        public List<GrabRedPacketRecordsBean> getRecords() {
            return Records;
        }

        public void setRecords(List<GrabRedPacketRecordsBean> records) {
            Records = records;
        }

        public String getSendRedPacketTotalAmount() {
            return SendRedPacketTotalAmount;
        }

        public void setSendRedPacketTotalAmount(String sendRedPacketTotalAmount) {
            SendRedPacketTotalAmount = sendRedPacketTotalAmount;
        }

        public String getSendRedPacketTotal() {
            return SendRedPacketTotal;
        }

        public void setSendRedPacketTotal(String sendRedPacketTotal) {
            SendRedPacketTotal = sendRedPacketTotal;
        }

        /**
         * One row of a grab list. Most fields are private with accessors, while
         * GrabRedPacketAmount, RedPacketUserText, RedPacketStatusDescription and RedPacketUserName
         * are public and have none.
         */
        public static class GrabRedPacketRecordsBean {
            private int UserId;//人的id
            private String UserName; //用户名
            private String GrabRedPacketTime;
            private String GrabRedPacketTimeText; // "刚刚：" "02.03 13:00："
            private String UserGrabRedPacketText =""; // 固定为空
            private String RedPacketAmount;//3.5
            private String GrabRedPacketUserPortrait =""; // 固定为空
            private String SendRedPacketTotalAmount;// 12/3.5
            private String DateTimeText;// 2.3 13.00
            private String RedPacketTypeName; //红包名
            private String RedPacketNo; // 红包编号
            /**
             * Kept as a string, separate from the numeric UserId above; the two are independent
             * fields and nothing here keeps them in step.
             */
            private String RYUserId;

            public String GrabRedPacketAmount;
            public String RedPacketUserText;
            public String RedPacketStatusDescription;
            public String RedPacketUserName;

            public String getRYUserId() {
                return RYUserId;
            }

            public void setRYUserId(String RYUserId) {
                this.RYUserId = RYUserId;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int userId) {
                UserId = userId;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            /**
             * Returns the part before the first T, so a stored value shaped like
             * yyyy-MM-ddTHH:mm:ss comes back as yyyy-MM-dd. Null and values without a T are
             * returned as stored. The setter keeps the full string, so the time part stays in the
             * field.
             */
            public String getGrabRedPacketTime() {
                return GrabRedPacketTime == null || !GrabRedPacketTime.contains("T") ? GrabRedPacketTime : GrabRedPacketTime.substring(0,GrabRedPacketTime.indexOf("T"));
            }

            public void setGrabRedPacketTime(String grabRedPacketTime) {
                GrabRedPacketTime = grabRedPacketTime;
            }

            public String getGrabRedPacketTimeText() {
                return GrabRedPacketTimeText;
            }

            public void setGrabRedPacketTimeText(String grabRedPacketTimeText) {
                GrabRedPacketTimeText = grabRedPacketTimeText;
            }

            /**
             * UserGrabRedPacketText and GrabRedPacketUserPortrait start as empty strings, so their
             * getters return empty text, not null, until set otherwise.
             */
            public String getUserGrabRedPacketText() {
                return UserGrabRedPacketText;
            }

            public void setUserGrabRedPacketText(String userGrabRedPacketText) {
                UserGrabRedPacketText = userGrabRedPacketText;
            }

            /**
             * This row amount stays text, unlike the double RedPacketAmount of the enclosing
             * class.
             */
            public String getRedPacketAmount() {
                return RedPacketAmount;
            }

            public void setRedPacketAmount(String redPacketAmount) {
                RedPacketAmount = redPacketAmount;
            }

            public String getGrabRedPacketUserPortrait() {
                return GrabRedPacketUserPortrait;
            }

            public void setGrabRedPacketUserPortrait(String grabRedPacketUserPortrait) {
                GrabRedPacketUserPortrait = grabRedPacketUserPortrait;
            }

            public String getSendRedPacketTotalAmount() {
                return SendRedPacketTotalAmount;
            }

            public void setSendRedPacketTotalAmount(String sendRedPacketTotalAmount) {
                SendRedPacketTotalAmount = sendRedPacketTotalAmount;
            }

            public String getDateTimeText() {
                return DateTimeText;
            }

            public void setDateTimeText(String dateTimeText) {
                DateTimeText = dateTimeText;
            }

            public String getRedPacketTypeName() {
                return RedPacketTypeName;
            }

            public void setRedPacketTypeName(String redPacketTypeName) {
                RedPacketTypeName = redPacketTypeName;
            }

            public String getRedPacketNo() {
                return RedPacketNo;
            }

            public void setRedPacketNo(String redPacketNo) {
                RedPacketNo = redPacketNo;
            }
        }
    }
}

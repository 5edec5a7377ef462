/*
 * One page of point records with a Total and the Rows. Each row has a numeric record type with its
 * name, two int change values, an add flag, a description, an operation time and the user;
 * UserBean holds the user's id and names. All fields are private behind getters and setters.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.util.List;

public class FishPointPageBean extends IFishResult<FishPointPageBean.FishPointPageBeanInner> {

    public static class FishPointPageBeanInner{

    /**
     * Total is stored apart from Rows; nothing here ties it to Rows.size().
     */
    private int Total;
    private List<RowsBean> Rows;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<RowsBean> getRows() {
        return Rows;
    }

    public void setRows(List<RowsBean> Rows) {
        this.Rows = Rows;
    }

    public static class RowsBean {

        private int Id;
        /**
         * UserId is an int kept next to the nested User, whose own Id is set independently.
         */
        private int UserId;
        private UserBean User;
        /**
         * RecordType is a numeric code and RecordTypeName its text; neither is computed from the
         * other.
         */
        private int RecordType;
        /**
         * ChangedValue and ChangeValue are two distinct int fields with their own accessors;
         * nothing here relates them.
         */
        private int ChangedValue;
        private String OperationTime;
        private int ChangeValue;
        private String ChangeDescription;
        /**
         * AddFlag is a separate boolean; no method here derives it from, or applies it to, the
         * change values.
         */
        private boolean AddFlag;
        private String RecordTypeName;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public UserBean getUser() {
            return User;
        }

        public void setUser(UserBean User) {
            this.User = User;
        }

        public int getRecordType() {
            return RecordType;
        }

        public void setRecordType(int RecordType) {
            this.RecordType = RecordType;
        }

        public int getChangedValue() {
            return ChangedValue;
        }

        public void setChangedValue(int ChangedValue) {
            this.ChangedValue = ChangedValue;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public int getChangeValue() {
            return ChangeValue;
        }

        public void setChangeValue(int ChangeValue) {
            this.ChangeValue = ChangeValue;
        }

        public String getChangeDescription() {
            return ChangeDescription;
        }

        public void setChangeDescription(String ChangeDescription) {
            this.ChangeDescription = ChangeDescription;
        }

        public boolean isAddFlag() {
            return AddFlag;
        }

        public void setAddFlag(boolean AddFlag) {
            this.AddFlag = AddFlag;
        }

        public String getRecordTypeName() {
            return RecordTypeName;
        }

        public void setRecordTypeName(String RecordTypeName) {
            this.RecordTypeName = RecordTypeName;
        }

        public static class UserBean {

            private int Id;
            private String UserName;
            private String NickName;
            /**
             * Email is typed Object, so it accepts any value and callers must cast what getEmail
             * returns.
             */
            private Object Email;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            public Object getEmail() {
                return Email;
            }

            public void setEmail(Object Email) {
                this.Email = Email;
            }
        }
    }
}}

/*
 * Response type whose payload is one certification record. The record holds a phone number,
 * identity card number, real name, front and back card images, a video, numeric status and type
 * codes with their display names, and the linked user. All fields are private with plain getters
 * and setters, and RyUserBean nests the user's phone and nickname. No method derives one field
 * from another.
 */
package cn.rongcloud.im.model.fish;

import cn.rongcloud.im.model.fish.i.IFishResult;

import java.io.Serializable;

public class Certification extends IFishResult<Certification.CertificationInner> implements Serializable {
   public static class CertificationInner{

    private int Id;
    private String PhoneNumber;
    private String IdentityCard;
    /**
     * Status is a numeric code and StatusName its text. Each is set independently, so a change to
     * one does not update the other.
     */
    private int Status;
    /**
     * CertificatType pairs with CertificateTypeName; the two names are spelled differently, and
     * their accessors follow each spelling.
     */
    private int CertificatType;
    /**
     * VideoContent and VideoUrl are separate fields with separate accessors; nothing here links
     * them.
     */
    private String VideoContent;
    private String FrontOfCard;
    private String Remark;
    private String RealName;
    private String BackOfCard;
    private int OperationId;
    private String OperationTime;
    private String CreatedTime;
    /**
     * Updatable and Deletable are plain flags that only carry values; no method in this class
     * checks them.
     */
    private boolean Updatable;
    private boolean Deletable;
    /**
     * ry_UserId holds the user's id as text, while ry_User holds the nested user details. The two
     * are set separately and are not kept in step.
     */
    private String ry_UserId;
    private RyUserBean ry_User;
    private String VideoUrl;
    private String StatusName;
    private String CertificateTypeName;

    public String getStatusName() {
        return StatusName;
    }

    /**
     * The lowercase parameter differs from the capitalised field, so the assignment reaches the
     * field without this.
     */
    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getCertificateTypeName() {
        return CertificateTypeName;
    }

    public void setCertificateTypeName(String certificateTypeName) {
        CertificateTypeName = certificateTypeName;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getRy_UserId() {
        return ry_UserId;
    }

    public void setRy_UserId(String ry_UserId) {
        this.ry_UserId = ry_UserId;
    }

    public RyUserBean getRy_User() {
        return ry_User;
    }

    public void setRy_User(RyUserBean ry_User) {
        this.ry_User = ry_User;
    }

    public String getVideoContent() {
        return VideoContent;
    }

    public void setVideoContent(String videoContent) {
        VideoContent = videoContent;
    }

    public int getId() {
        return Id;
    }

    /**
     * Here the parameter has the field's exact name and shadows it, so this. is required; without
     * it the assignment would only change the parameter.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getIdentityCard() {
        return IdentityCard;
    }

    public void setIdentityCard(String IdentityCard) {
        this.IdentityCard = IdentityCard;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getCertificatType() {
        return CertificatType;
    }

    public void setCertificatType(int CertificatType) {
        this.CertificatType = CertificatType;
    }

    public String getFrontOfCard() {
        return FrontOfCard;
    }

    public void setFrontOfCard(String FrontOfCard) {
        this.FrontOfCard = FrontOfCard;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getBackOfCard() {
        return BackOfCard;
    }

    public void setBackOfCard(String BackOfCard) {
        this.BackOfCard = BackOfCard;
    }

    public int getOperationId() {
        return OperationId;
    }

    public void setOperationId(int OperationId) {
        this.OperationId = OperationId;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public boolean isUpdatable() {
        return Updatable;
    }

    public void setUpdatable(boolean Updatable) {
        this.Updatable = Updatable;
    }

    public boolean isDeletable() {
        return Deletable;
    }

    public void setDeletable(boolean Deletable) {
        this.Deletable = Deletable;
    }

    /**
     * Static nested inside CertificationInner, so it can be created without an enclosing
     * certification object.
     */
    public static class RyUserBean {

        private String phone;
        private String nickName;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

}}

// Stand-in for the OCR SDK's IDCardResult: the side asked for and the recognised fields (null when
// not recognised).
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String idCardSide;
    private final Word name;
    private final Word idNumber;
    private final Word gender;

    public IDCardResult(String idCardSide, Word name, Word idNumber, Word gender) {
        this.idCardSide = idCardSide;
        this.name = name;
        this.idNumber = idNumber;
        this.gender = gender;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getGender() {
        return gender;
    }

    @Override
    public String toString() {
        return "IDCardResult{idCardSide=" + idCardSide + ", name=" + name + ", idNumber=" + idNumber
                + ", gender=" + gender + "}";
    }
}

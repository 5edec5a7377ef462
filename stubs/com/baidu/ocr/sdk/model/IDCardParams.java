// Stand-in for the OCR SDK's IDCardParams (request of an ID-card recognition).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    private File imageFile;
    private String idCardSide;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    /** "front" or "back" */
    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    /** The stand-in reads the fields from the image's .json, so direction detection has no effect. */
    public void setDetectDirection(boolean detectDirection) {
    }

    /** The stand-in sends no image, so the compression quality has no effect. */
    public void setImageQuality(int quality) {
    }
}

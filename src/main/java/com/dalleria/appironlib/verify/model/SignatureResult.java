package com.dalleria.appironlib.verify.model;

public class SignatureResult {

    byte[] signature;
    boolean valid;
    /**
     * 생성자
     */
    public SignatureResult() {
    }

    /**
     * 서명값 설정
     * @param signature 서명값
     */
    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    /**
     * 서명값 반환
     * @return 서명값
     */
    public byte[] getSignature() {
        return signature;
    }

    /**
     * 유효성 값 설정
     * @param valid 유효성(무결성) 값
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * 유효성 값 반환
     * @return 유효성(무결성) 값
     */
    public boolean getValid() {
        return valid;
    }
}

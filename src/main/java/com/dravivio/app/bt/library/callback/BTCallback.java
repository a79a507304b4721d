/*
 * Declares the events a fingerprint session raises. Most are failure reports, finger-placement
 * prompts or success notices, each carrying a message string. The rest are payload deliveries: the
 * template with its acknowledgment byte, and raw, BMP and WSQ images, the BMP one also naming its
 * saved file. The enrollment test records these by name and expects put-finger and remove-finger
 * prompts first, then the template, then enroll success, with the image delivery last.
 */
package com.dravivio.app.bt.library.callback;

/**
 * Implemented by the library's caller and handed in with DraviVioBT.registerBTCallback. The
 * fingerprint enrollment and verification worker reports every outcome through it.
 */
public interface BTCallback {

    void onBTCommunicationFailed(String message);

    void onInvalidData(String message);

    void onLengthSetFailed(String message);

    void onFingerPrintInitializationFailed(String message);

    void onEnrollFailed(String message);

    void onVerificationFailed(String message);

    void onTemplateConversionFailed(String message);

    void onInvalidTemplateType(String message);

    void onInvalidTimeout(String message);

    void onFingerPrintScannerTimeout(String message);

    void onInternalFingerPrintModuleCommunicationerror(String message);

    void onInvalidImageType(String message);

    void onTemplateLimitExceeds(String message);

    void onVerificationSuccess(String message);

    void onMoveFingerDown(String message);

    void onMoveFingerLeft(String message);

    void onMoveFingerRight(String message);

    void onMoveFingerUP(String message);

    void onPutFinger(String message);

    void onPressFingerHard(String message);

    void onRemoveFinger(String message);

    void onSameFinger(String message);

    /**
     * The second argument is the acknowledgment byte taken from the template packet; the
     * enrollment test expects 0x06, the value its packet holds at offset 597.
     */
    void onFingerTemplateRecieved(byte[] template, byte commandAcknowledgment);

    void onEnrollSuccess(String message);

    void onImageSaved(String message);

    void onRAWImageRecieved(byte[] image);

    void onBMPImageRecieved(byte[] image, String fileName);

    void onWSQImageRecieved(byte[] image);

    void onImageFileNotFound(String message);
}

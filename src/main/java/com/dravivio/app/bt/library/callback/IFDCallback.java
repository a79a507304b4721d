package com.dravivio.app.bt.library.callback;

/**
 * Implemented by the library's caller and handed in with DraviVioBT.registerIFDCallback. It
 * receives each smart card reply payload.
 */
public interface IFDCallback {

    /**
     * response is the reply payload only, without the reply's length header.
     */
    void onIFDATRResponce(byte[] response);
}

/*
 * Abstract fluent builder: each setter returns the builder so calls chain, and create() returns an
 * AudioRecoderData.
 */
package com.elvetia.audiohandle.recoder;

public abstract class RecoderBuilder {
    public abstract RecoderBuilder setMAX_LENGTH(int MAX_LENGTH);
    public abstract RecoderBuilder setMIN_LENGTH(int MIN_LENGTH);
    public abstract RecoderBuilder setSAMPLEING_RATE(int SAMPLEING_RATE);
    public abstract RecoderBuilder setSaveFolderPath(String saveFolderPath);
    public abstract AudioRecoderData create();
}

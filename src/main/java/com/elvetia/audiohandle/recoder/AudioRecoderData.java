package com.elvetia.audiohandle.recoder;

/**
 * 录音参数与录音结果
 * The settings a recorder is built with (RecoderBuilder's setters), and, once a recording stops,
 * the file it wrote and its length; AudioRecoderListener.onStop hands it back.
 */
public class AudioRecoderData {
    /**
     * Longest recording in milliseconds; 0 means no limit.
     */
    private int MAX_LENGTH;
    /**
     * Shortest recording in milliseconds that is kept.
     */
    private int MIN_LENGTH;
    /**
     * Sampling rate in Hz; 0 leaves the recorder's default.
     */
    private int SAMPLEING_RATE;
    /**
     * Folder the recordings are written to.
     */
    private String saveFolderPath;
    /**
     * File of the last recording, set when it stops.
     */
    private String filePath;
    /**
     * Length of the last recording in milliseconds, set when it stops.
     */
    private long length;

    public int getMAX_LENGTH() {
        return MAX_LENGTH;
    }

    public void setMAX_LENGTH(int MAX_LENGTH) {
        this.MAX_LENGTH = MAX_LENGTH;
    }

    public int getMIN_LENGTH() {
        return MIN_LENGTH;
    }

    public void setMIN_LENGTH(int MIN_LENGTH) {
        this.MIN_LENGTH = MIN_LENGTH;
    }

    public int getSAMPLEING_RATE() {
        return SAMPLEING_RATE;
    }

    public void setSAMPLEING_RATE(int SAMPLEING_RATE) {
        this.SAMPLEING_RATE = SAMPLEING_RATE;
    }

    public String getSaveFolderPath() {
        return saveFolderPath;
    }

    public void setSaveFolderPath(String saveFolderPath) {
        this.saveFolderPath = saveFolderPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * The builder RecoderBuilder declares.
     */
    public static class Builder extends RecoderBuilder {
        private final AudioRecoderData data = new AudioRecoderData();

        @Override
        public RecoderBuilder setMAX_LENGTH(int MAX_LENGTH) {
            data.setMAX_LENGTH(MAX_LENGTH);
            return this;
        }

        @Override
        public RecoderBuilder setMIN_LENGTH(int MIN_LENGTH) {
            data.setMIN_LENGTH(MIN_LENGTH);
            return this;
        }

        @Override
        public RecoderBuilder setSAMPLEING_RATE(int SAMPLEING_RATE) {
            data.setSAMPLEING_RATE(SAMPLEING_RATE);
            return this;
        }

        @Override
        public RecoderBuilder setSaveFolderPath(String saveFolderPath) {
            data.setSaveFolderPath(saveFolderPath);
            return this;
        }

        @Override
        public AudioRecoderData create() {
            return data;
        }
    }
}

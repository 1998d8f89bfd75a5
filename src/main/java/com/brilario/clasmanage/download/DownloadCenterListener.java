/*
 * Abstract callback base in which every method has an empty body, so a subclass overrides only the
 * download events it needs.
 */
package com.brilario.clasmanage.download;

public abstract class DownloadCenterListener {

  public void onStart(ControlCallBack controlCallBack) {
  }


  public void onProgress(String fileId ,long process, long total, boolean done) {
  }


  public void onPaused(String fileId) {
  }

  public void onDeleted(String fileId) {

  }
  public void onError(String fileId ,Throwable e) {
  }


  public void onSuccess(String fileId) {
  }
}

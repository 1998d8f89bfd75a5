/*
 * Lists camera areas for the safe-campus screen and tracks which camera ids play in the host's
 * tiles. loadData fetches all areas, and getLastFourCamera picks default cameras and fills ids.
 * The listener's playStart gets those defaults, and the adapter shows the areas with the playing
 * ids marked. A pick from the list or from the search screen writes its id into the host's
 * selected tile, tells selectCameraArea and refreshes the marks. The host reaches this state
 * through mSelectViewPosition, updateSelectedIds and setOnSelectedListener.
 */
package com.melsatro.huacao.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.activity.SafeCampusActivity;
import com.melsatro.huacao.app.activity.SafetyCameraSearchActivity;
import com.melsatro.huacao.app.adapter.SafetyCameraAdapter;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.CameraArea;
import com.melsatro.huacao.app.entity.CameraPosition;
import com.melsatro.huacao.app.util.RecordVideoUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SafetyCameraFragment extends BaseFragment {

  @BindView(R.id.list)
  RecyclerView mRecycler;

  @BindView(R.id.refresh)
  SwipeRefreshLayout mRefresh;

  private SafetyCameraAdapter mAdapter;

  private Disposable mDisposable;

  private SafetyCameraFragmentListener mListener;

  /**
   * Replaced with the server's list on each successful load and passed to the search screen.
   */
  ArrayList<CameraArea> areas = new ArrayList<>();

  /**
   * ids is indexed by the host's mSelectViewPosition. set() needs that index to exist already, and
   * getLastFourCamera fills it with one entry per tile.
   */
  ArrayList<String> ids = new ArrayList<>();

  private int mCurrentPage = 1;
  /**
   * Matches the search screen's result in onActivityResult.
   */
  private int REQUEST_CODE = 1000;

  @Override
  protected int getContentView() {
    return R.layout.fragment_safety_camera;
  }

  @Override
  protected void init(View view) {
    mRefresh.setColorSchemeColors(
        ContextCompat.getColor(getContext(), R.color.colorPrimary));
    mAdapter = new SafetyCameraAdapter();
    mRecycler.setHasFixedSize(true);
    mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
    mRecycler.setAdapter(mAdapter);
    mRecycler.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(mActivity)
            .colorResId(R.color.colorDivider)
            .marginResId(R.dimen.DIP_16)
            .sizeResId(R.dimen.DIP_0_5)
            .build());
  }

  @Override
  protected void loadData() {
    // The first load uses an empty key.
    getAllCameraArea("");
  }

  @Override
  protected void setListener() {
    super.setListener();
    // Clicks do nothing until a listener is set. The item is cast to CameraPosition, the host must
    // be SafeCampusActivity, and the chosen camera is also recorded through RecordVideoUtil.
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      if (mListener != null) {
        CameraPosition cameraPosition = (CameraPosition) adapter.getData().get(position);
        int mSelectViewPosition = ((SafeCampusActivity) getActivity()).mSelectViewPosition;
        // The selected slot's id is replaced; getLastFourCamera gave every slot an entry.
        ids.set(mSelectViewPosition, cameraPosition.getId());
        mAdapter.setPlayingIds(ids);
        mListener.selectCameraArea(cameraPosition, ids);
        RecordVideoUtil.addRecordVideo(getContext(), cameraPosition);
      }
    });
  }

  @OnClick(R.id.et_search)
  public void onViewClicked() {
    // The search screen receives the areas under "key" and the current ids under "playing_ids", so
    // it can show what is playing.
    Intent intent = new Intent(mActivity, SafetyCameraSearchActivity.class);
    intent.putParcelableArrayListExtra("key",areas);
    intent.putExtra("playing_ids",ids);
    startActivityForResult(intent,REQUEST_CODE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for REQUEST_CODE with data and a set listener is used; its camera replaces
    // the id in the selected tile, as an item click does.
    if (resultCode == Activity.RESULT_OK){
      if (requestCode == REQUEST_CODE) {//搜索返回值
        if (mListener != null && data != null) {
          CameraPosition cameraPosition = data.getParcelableExtra("key");
          int mSelectViewPosition = ((SafeCampusActivity) getActivity()).mSelectViewPosition;
          ids.set(mSelectViewPosition, cameraPosition.getId());
          mListener.selectCameraArea(cameraPosition, ids);

          mAdapter.setPlayingIds(ids);
        }
      }
    }
  }

  private void getAllCameraArea(String key) {
    // Any earlier load is disposed first, so only the newest response updates the list.
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
    }

    ErrorObserver<HttpData<ArrayList<CameraArea>>> observer =
        new ErrorObserver<HttpData<ArrayList<CameraArea>>>(getActivity()) {
          @Override
          public void onStart(@NonNull Disposable d) {
            mDisposable = d;
            // Refresh is enabled only to show the spinner; success disables it again, so swiping
            // cannot start another load.
            mRefresh.setEnabled(true);
            mRefresh.setRefreshing(true);
          }

          @Override
          public void onFailed(Throwable e) {
            mAdapter.loadMoreComplete();
            mRefresh.setRefreshing(false);
          }

          @Override
          public void onSuccess(HttpData<ArrayList<CameraArea>> areaArrayListHttpData) {
             // areas is replaced before getLastFourCamera runs, so the new ids come from this
             // response.
             areas = areaArrayListHttpData.get();
             ArrayList<CameraPosition> cameraPositions = getLastFourCamera(areas);
            if (mListener != null){
              mListener.playStart(cameraPositions,ids);
            }
            mAdapter.setData(areas);
            mAdapter.setPlayingIds(ids);
            mAdapter.loadMoreComplete();
            mRefresh.setEnabled(false);
          }
        };

    HttpManager.getInstance().getAllVideoUrl(observer,key);
  }

  /**
   * 取前四个摄像头作为默认播放的摄像头
   */
  private ArrayList<CameraPosition> getLastFourCamera(ArrayList<CameraArea> areas) {
    // Walks the areas and their cameras in order, adding each camera, its id and a record entry,
    // and returns once four are collected. Areas with 3 and 2 cameras give all 3 of the first and
    // 1 of the second. With only 2 cameras in all, the loop ends and the padding below runs.
    ArrayList<CameraPosition> list = new ArrayList<>();

    for (int i=0;i<areas.size();i++){
      ArrayList<CameraPosition> cameraPositionList = areas.get(i).getCameraList();
      for (int j=0;j<cameraPositionList.size();j++){
        list.add(cameraPositionList.get(j));
        ids.add(cameraPositionList.get(j).getId());
        RecordVideoUtil.addRecordVideo(getContext(), cameraPositionList.get(j));
        if (list.size() >= 4){
          return list;
        }
      }
    }
    // Tiles left without a camera get an empty id, so every tile has its entry.
    while (ids.size() < 4) {
      ids.add("");
    }
    return list;
  }


  public void updateSelectedIds(ArrayList<String> ids){
    // Keeps the caller's list itself, so later set() calls change that same list.
    this.ids = ids;
    mAdapter.setPlayingIds(ids);
  }

  //设置监听
  public void setOnSelectedListener(SafetyCameraFragmentListener listener){
    // While the listener is null, item clicks and search results are ignored and playStart is
    // skipped.
    mListener = listener;
  }

  /**
   * selectCameraArea gets the picked camera and the whole id list; playStart gets the default
   * cameras and the same list.
   */
  public interface SafetyCameraFragmentListener {

    void selectCameraArea(CameraPosition cameraPosition, ArrayList<String> mSelectedCameras);

    void playStart(List<CameraPosition> positions, ArrayList<String> mSelectedCameras);
  }
}

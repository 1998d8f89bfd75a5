/*
 * Loads the logged-in student's end-of-term scores once and lists them. initView builds
 * QimoAdapter over mList and calls getChildFinal. That request for Config.id runs on the io
 * scheduler and delivers on the main thread, and a successful response with data replaces the
 * contents of mList. rv_achievement is filled by the ButterKnife binding and must be bound before
 * initView uses it. The Disposable kept from onSubscribe lets onDestroy cancel a pending request.
 */
package com.brilario.clasmanage.ui.main.jzdFragment;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.bean.QimoScoreList;
import com.brilario.clasmanage.ui.main.adapter.QimoAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.fragment_qmcj)
public class QmcjFragment extends BaseFragment {

    @BindView(R.id.rv_achievement)
    RecyclerView rv_achievement;
    private QimoAdapter mQimoAdapter;
    private List<QimoScoreList.DataBeanX> mList = new ArrayList<>();
    /**
     * Set in onSubscribe so that onDestroy can cancel a request still running when the fragment is
     * destroyed.
     */
    private Disposable mDisposable;

    @Override
    protected void initView(View mView) {
        mQimoAdapter = new QimoAdapter(R.layout.item_qimo_achievement, mList, getActivity());
        rv_achievement.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_achievement.setAdapter(mQimoAdapter);
        // Called only from initView, so the scores load once each time the view is created.
        getChildFinal();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 期末成绩
     */
    private void getChildFinal() {
        WaitDialog.show((AppCompatActivity) getActivity(), "请稍候...");
        Api().getChildFinal(Config.Token, Config.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QimoScoreList>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(QimoScoreList qimoScoreList) {
                Log.e("onNext==", "1");
                // A code other than 1, or an empty list, leaves the current rows unchanged and
                // shows no empty state.
                if (qimoScoreList.getCode() == 1) {
                    if (qimoScoreList.getData() != null && qimoScoreList.getData().size() > 0) {
                        mList.clear();
                        mList.addAll(qimoScoreList.getData());
                        mQimoAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
                Log.e("请求onError==", String.valueOf(e.getMessage()));
                Log.e("请求1onError==", e.toString());
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
                Log.e("onComplete==", "1");
            }
        });
    }

    @Override
    public void onDestroy() {
        // The wait dialog is dismissed here only when a live request is cancelled; a finished
        // request has already closed it in onComplete or onError.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            WaitDialog.dismiss();
        }
        super.onDestroy();
    }


}

/*
 * Lists the audio files known to the device's media library, with a name search, and returns the
 * tapped one to the caller. init runs queryMusic on an I/O thread and delivers its list on the
 * main thread to the adapter; mDisposable holds that subscription so release can cancel it. Each
 * edit of the search box calls the adapter's search, and a tap puts the item into the launching
 * intent under "key" and finishes with RESULT_OK.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.BroadcastMusicLocalAdapter;
import com.melsatro.huacao.app.entity.LocalMusic;
import com.melsatro.huacao.app.util.ToastUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @Description 选择本地音频
 * The device's audio files from the media library, newest first, with a name search. The chosen
 * file is returned under "key".
 */
public class BroadcastSelectLocalActivity extends BaseActivity {

    /**
     * queryMusic reads these columns by index 0 to 3, so a change to this order must be matched by
     * the getters there.
     */
    private static final String[] COLUMNS = {
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE
    };

    private BroadcastMusicLocalAdapter mAdapter;
    private AppCompatEditText mSearch;
    private Disposable mDisposable;

    @Override
    protected int getContentView() {
        return R.layout.activity_broadcast_select_local;
    }

    @Override
    protected void init() {
        AppCompatTextView title = findViewById(R.id.title);
        title.setText("选择本地音频");
        mSearch = findViewById(R.id.search);

        RecyclerView recycler = findViewById(R.id.list);
        mAdapter = new BroadcastMusicLocalAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_16)
                .sizeResId(R.dimen.DIP_0_5)
                .build());

        // queryMusic never returns null, so the success handler can call isEmpty directly; any
        // exception from the query goes to the error handler instead.
        mDisposable = Observable.fromCallable(this::queryMusic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An empty list is still set, so the adapter's data is replaced either way.
                    if (list.isEmpty()) {
                        ToastUtil.showLong("暂无数据！");
                    }
                    mAdapter.setOriginalData(list);
                }, throwable -> {
                    // On failure the adapter is left without data and the user only sees the
                    // toast.
                    throwable.printStackTrace();
                    ToastUtil.showLong("读取本地音频失败！");
                });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is passed, so leading or trailing spaces don't change the
                // result.
                mAdapter.search(s.toString().trim());
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The launching intent is reused, so its other extras come back with the chosen file.
            Intent intent = getIntent();
            intent.putExtra("key", mAdapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void release() {
        super.release();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Audio files with a name and a path, newest first.
     */
    private ArrayList<LocalMusic> queryMusic() {
        ArrayList<LocalMusic> list = new ArrayList<>();
        // No selection arguments, so every audio row is read, ordered by the time it was added,
        // newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list rather than an error.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                LocalMusic music = new LocalMusic();
                music.setName(cursor.getString(0));
                music.setPath(cursor.getString(1));
                // Duration is read as an int and size as a long, matching the setters' types.
                music.setDuration(cursor.getInt(2));
                music.setSize(cursor.getLong(3));
                // Rows without a name or a path are skipped; everything else is kept, even with a
                // zero duration or size.
                if (music.getName() != null && music.getPath() != null) {
                    list.add(music);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}

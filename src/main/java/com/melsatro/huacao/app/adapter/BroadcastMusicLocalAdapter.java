/*
 * Lists local music files with name, formatted duration and upper-cased file size, and narrows
 * them by a search key. setOriginalData keeps the full list and shows it at once. search stores
 * the key and runs SearchFilter, which matches names against a snapshot of that list on the
 * filter's worker thread and hands the matches back through setData. convert then colours every
 * occurrence of the key in each shown name, so the key must be set before the filter runs.
 */
package com.melsatro.huacao.app.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.LocalMusic;
import com.melsatro.huacao.app.util.StringUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BroadcastMusicLocalAdapter extends BaseQuickAdapter<LocalMusic, BaseViewHolder> implements Filterable {

    /**
     * Full unfiltered list. Every filter pass starts from it, while the displayed rows are only
     * the last published result.
     */
    private ArrayList<LocalMusic> mOriginalData = new ArrayList<>();
    /**
     * Guards the snapshot copies of the source list taken in performFiltering.
     */
    private final Object mLock = new Object();
    private SearchFilter mFilter;
    /**
     * Last search key. When it is null or empty, names are drawn plain in the normal text colour.
     */
    private String mKey;

    public BroadcastMusicLocalAdapter() {
        super(R.layout.item_broadcast_music_local, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LocalMusic item) {

        helper.setText(R.id.name, item.getName())
                .setText(R.id.duration, StringUtil.getGapTime(item.getDuration()))
                .setText(R.id.size, Formatter.formatFileSize(mContext, item.getSize()).toUpperCase());

        // The name set just above is set again here, either plain or with the key highlighted.
        AppCompatTextView textView = helper.getView(R.id.name);
        if (TextUtils.isEmpty(mKey)) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
            textView.setText(item.getName());
        } else {
            SpannableString spannableString = new SpannableString(item.getName());
            // The key is quoted so characters such as "." or "(" match literally. This matches the
            // key ignoring case, as the filter does when it compares lower-cased text.
            Pattern pattern = Pattern.compile(Pattern.quote(mKey), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(item.getName());
            // Each non-overlapping match gets its own span; the name "Song song" with key "song"
            // is coloured at 0–4 and 5–9.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        }
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new SearchFilter();
        }
        return mFilter;
    }

    /**
     * The key is stored before filtering so rows bound after the results are published highlight
     * the same text the filter matched. A null or empty key brings back the full list.
     */
    public void search(String key) {
        this.mKey = key;
        getFilter().filter(mKey);
    }

    /**
     * Shows the list at once and makes it the source for later searches. The list object itself is
     * held, not copied.
     */
    public void setOriginalData(ArrayList<LocalMusic> originalData) {
        this.mOriginalData = originalData;

        setData(mOriginalData);
    }

    private void setData(ArrayList<LocalMusic> data) {
        replaceData(data);
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                // 没有过滤的内容，则使用源数据
                ArrayList<LocalMusic> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalData);
                }

                results.values = list;
                results.count = list.size();
            } else {
                // Both the name and the key are lower-cased in the default locale, so matching
                // ignores case.
                String prefixString = constraint.toString().toLowerCase();

                ArrayList<LocalMusic> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalData);
                }


                final int count = values.size();
                final ArrayList<LocalMusic> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final LocalMusic item = values.get(i);

                    if (isContains(item.getName().toLowerCase(), prefixString)) {
                        newValues.add(item);
                        continue;
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            setData((ArrayList<LocalMusic>) results.values);
        }

        /**
         * True when the name contains the search text anywhere, or when a space-separated word of
         * it begins with it; "my song" matches "son". An empty or null name never matches.
         */
        private boolean isContains(String target, String search) {
            if (TextUtils.isEmpty(target)) {
                return false;
            }

            if (target.contains(search)) {
                return true;
            }

            String[] arr = target.split(" ");
            for (String s : arr) {
                if (s.startsWith(search)) {
                    return true;
                }
            }

            return false;
        }
    }
}

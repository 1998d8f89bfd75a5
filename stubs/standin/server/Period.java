/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * An evaluation period as the analyses ask for it (cycle_type, cycle_value): a week of the current
 * term (1, its number), a month (2, "yyyy-M"), a term (3, year × 10 + 1 or 2) or a school year (4,
 * the year it starts in, on 1 September). An empty type (or 0, before the app knows the periods)
 * is the current week. Terms run from
 * 1 September and 1 February; weeks are counted from the Monday of the term's first week.
 */
final class Period {

    static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    final int type;
    final String value;
    final long start;
    final long end;
    /** The period before, for the "last" figures. */
    final long lastStart;
    final long lastEnd;
    /** Heading, e.g. "第3周", "2025年5月", "2024-2025学年第二学期", "2024-2025学年". */
    final String name;
    /** Bounds of the x axis buckets (n + 1 for n buckets), from start, and their labels. */
    final long[] buckets;
    final String[] labels;

    private Period(int type, String value, Calendar start, Calendar end, Calendar lastStart, String name,
                   int bucketField, String labelPattern) {
        this.type = type;
        this.value = value;
        this.start = start.getTimeInMillis();
        this.end = end.getTimeInMillis();
        this.lastStart = lastStart.getTimeInMillis();
        this.lastEnd = this.start;
        this.name = name;
        List<Long> bounds = new ArrayList<>();
        List<String> names = new ArrayList<>();
        Calendar at = (Calendar) start.clone();
        int index = 0;
        while (at.getTimeInMillis() < this.end) {
            bounds.add(at.getTimeInMillis());
            names.add(labelPattern == null ? WEEKDAYS[index % 7]
                    : new SimpleDateFormat(labelPattern, Locale.CHINA).format(at.getTime()));
            at.add(bucketField, 1);
            index++;
        }
        bounds.add(this.end);
        buckets = new long[bounds.size()];
        for (int i = 0; i < buckets.length; i++) {
            buckets[i] = bounds.get(i);
        }
        labels = names.toArray(new String[0]);
    }

    /** The school year today belongs to (the year of its September). */
    static int currentYear() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.MONTH) >= Calendar.SEPTEMBER ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 1;
    }

    /** The current term's value. */
    static int currentTerm() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        boolean first = month >= Calendar.SEPTEMBER || month == Calendar.JANUARY;
        return currentYear() * 10 + (first ? 1 : 2);
    }

    static Calendar termStart(int term) {
        int year = term / 10;
        Calendar c = day(year, Calendar.SEPTEMBER, 1);
        if (term % 10 == 2) {
            c = day(year + 1, Calendar.FEBRUARY, 1);
        }
        return c;
    }

    static Calendar termEnd(int term) {
        return term % 10 == 1 ? termStart(term + 1) : termStart((term / 10 + 1) * 10 + 1);
    }

    static int previousTerm(int term) {
        return term % 10 == 2 ? term - 1 : (term / 10 - 1) * 10 + 2;
    }

    static String yearName(int year) {
        return year + "-" + (year + 1) + "学年";
    }

    static String termName(int term) {
        return term % 10 == 1 ? "第一学期" : "第二学期";
    }

    /** Monday of the current term's first week. */
    static Calendar firstWeek() {
        Calendar c = termStart(currentTerm());
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c;
    }

    /** The current week's number in the current term (1 for its first week). */
    static int currentWeek() {
        long days = (EvaluationData.startOfDay(System.currentTimeMillis()).getTimeInMillis()
                - firstWeek().getTimeInMillis()) / (24L * 60 * 60 * 1000);
        return (int) (days / 7) + 1;
    }

    /** The period of a request, or null for a value the type does not read. */
    static Period of(String type, String value) {
        try {
            if (type == null || type.trim().isEmpty() || type.trim().equals("0")) {
                return week(currentWeek());
            }
            switch (Integer.parseInt(type.trim())) {
                case 1:
                    return week(Integer.parseInt(value.trim()));
                case 2:
                    String[] ym = value.trim().split("-");
                    return month(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]));
                case 3:
                    return term(Integer.parseInt(value.trim()));
                case 4:
                    return year(Integer.parseInt(value.trim()));
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Period week(int number) {
        Calendar start = firstWeek();
        start.add(Calendar.DAY_OF_MONTH, (number - 1) * 7);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 7);
        Calendar last = (Calendar) start.clone();
        last.add(Calendar.DAY_OF_MONTH, -7);
        return new Period(1, String.valueOf(number), start, end, last, "第" + number + "周",
                Calendar.DAY_OF_MONTH, null);
    }

    static Period month(int year, int month) {
        Calendar start = day(year, month - 1, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        Calendar last = (Calendar) start.clone();
        last.add(Calendar.MONTH, -1);
        return new Period(2, year + "-" + month, start, end, last, year + "年" + month + "月",
                Calendar.DAY_OF_MONTH, "d日");
    }

    static Period term(int term) {
        return new Period(3, String.valueOf(term), termStart(term), termEnd(term), termStart(previousTerm(term)),
                yearName(term / 10) + termName(term), Calendar.MONTH, "M月");
    }

    static Period year(int year) {
        return new Period(4, String.valueOf(year), day(year, Calendar.SEPTEMBER, 1), day(year + 1, Calendar.SEPTEMBER, 1),
                day(year - 1, Calendar.SEPTEMBER, 1), yearName(year), Calendar.MONTH, "M月");
    }

    /** "2025.05.05-2025.05.11": the first and last day. */
    String range() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return format.format(start) + "-" + format.format(end - 1);
    }

    /** The bucket of a time, or -1 outside [start, end). */
    int bucket(long time) {
        for (int i = 0; i + 1 < buckets.length; i++) {
            if (time >= buckets[i] && time < buckets[i + 1]) {
                return i;
            }
        }
        return -1;
    }

    /** The bucket of a time of the period before, laid over this one's buckets by offset. */
    int lastBucket(long time) {
        if (time < lastStart || time >= lastEnd) {
            return -1;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(lastStart);
        int index;
        if (type == 1 || type == 2) {
            index = (int) ((time - lastStart) / (24L * 60 * 60 * 1000));
        } else {
            index = (at.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + at.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        }
        return index < labels.length ? index : -1;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }
}

/*
 * Turns server health records into chart entries whose x index is a slot in a calendar window, and
 * builds the matching x-axis label lists that ChatsFragment displays. buildEntries picks the
 * window by type code and generates its labels with getLastTwelveMonths or getLastDays. It places
 * each record whose time matches slot i at x index i, using matchesDate. The hour type matches
 * times against 0–23 directly. Labels are built oldest first, so index 0 is always the earliest
 * slot.
 */
package com.soltebex.wxgeriatric_doctor.healthy.util;

import com.github.mikephil.charting.data.Entry;
import com.soltebex.wxgeriatric_doctor.healthy.model.HealthList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 折线图工具类，将服务器返回数据转换成 MPAndroidChart 库所需要的数据
 */
public class ChartDataBuilder {

    /**
     * Type "1" covers 12 months, "2" covers 30 days, "3" covers 7 days and "4" covers hours. Any
     * other type leaves c at 0 and returns an empty list. Y values come from Float.parseFloat on
     * avg_value, which throws on non-numeric text. Several records in one slot add several entries
     * at the same x.
     */
    public ArrayList<Entry> buildEntries(String type, List<HealthList.ListBean.DataListBean> dataBeanList) {
        com.soltebex.txutils.log.Logger.debug("type" + type);
        ArrayList<Entry> entries = new ArrayList<>();
        int c = 0;
        List days = new ArrayList();
        if (type.equals("1")) {
            c = 12;
            days = getLastTwelveMonths();
        } else if (type.equals("2")) {
            c = 30;
            days = getLastDays(30);
        } else if (type.equals("3")) {
            c = 7;
            days = getLastDays(7);
        } else if (type.equals("4")) {
            // The hour time must equal "0" to "23" exactly. For example, "05" does not match hour
            // 5 because no leading zero is stripped here.
            for (int i = 0; i <= 23; i++) {
                for (int j = 0; j < dataBeanList.size(); j++) {
                    if (dataBeanList.get(j).getTime().equals(i + ""))
                        entries.add(new Entry(Float.parseFloat(dataBeanList.get(j).getAvg_value()), i));
                }
            }
            return entries;
        }
        // The outer loop runs over slots, so entries come out in ascending x order.
        for (int i = 0; i < c; i++) {

            for (int j = 0; j < dataBeanList.size(); j++) {
                if (matchesDate(dataBeanList.get(j).getTime(), (String) days.get(i)))
                    entries.add(new Entry(Float.parseFloat(dataBeanList.get(j).getAvg_value()), i));
            }
        }
        return entries;
    }

    //Handle the case like: 2017-1-5 and 2017年1月5日
    private boolean matchesDate(String timeFromServer, String timeFromDate) {
        // Server times split on "-" and labels split on 年, 月 or 日. Java's split drops the trailing
        // empty string, so "Y年1月5日" gives [Y, 1, 5].
        String[] timeFromServerArray = timeFromServer.split("-");
        String[] timeFromDateArray = timeFromDate.split("年|月|日");
        // Equal lengths mean the label includes the year, so parts are compared one for one after
        // dropping a leading zero. For example, "Y-01-05" becomes [Y, 1, 5] and matches.
        if (timeFromServerArray.length == timeFromDateArray.length) {
            for (int i = 0; i < timeFromServerArray.length; i++) {
                if (timeFromServerArray[i].substring(0, 1).equals("0")) {
                    timeFromServerArray[i] = timeFromServerArray[i].substring(1, 2);
                }
                if (!timeFromServerArray[i].equals(timeFromDateArray[i]))
                    return false;
            }
        } else {
            // Different lengths cover labels without a year, such as "1月5日" → [1, 5]. The server
            // parts are compared from index 1 on, skipping the year, so "Y-01-05" matches.
            for (int i = 0, j = 0; j < timeFromDateArray.length; j++, i++) {
                if (timeFromServerArray[i + 1].substring(0, 1).equals("0")) {
                    timeFromServerArray[i + 1] = timeFromServerArray[i + 1].substring(1, 2);
                }
                if (!timeFromServerArray[i + 1].equals(timeFromDateArray[j]))
                    return false;
            }
        }
        return true;
    }

    /**
     * Walks back from the current month and inserts each month at the front. In March of year Y
     * this produces Y年3月, 2月 and 1月, then month reaches 0, wraps to 12 and switches to Y−1. The
     * result runs from (Y−1)年4月 up to Y年3月.
     */
    public ArrayList<String> getLastTwelveMonths() {
        ArrayList<String> twelveMonth = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        boolean first = true;
        for (int i = 0; i < 12; i++) {
            if (month == 0) {
                month = 12;
                first = false;
            }
            if (first) {
                twelveMonth.add(0, year + "年" + month + "月");
            } else {
                twelveMonth.add(0, (year - 1) + "年" + month + "月");
            }
            month--;
        }
        return twelveMonth;
    }

    /**
     * Walks back length days from today, inserting at the front. Days in the current year are
     * labelled "M月D日", and days in the previous year get a "(Y−1)年" prefix.
     */
    public ArrayList<String> getLastDays(int length) {
        ArrayList<String> lastDays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        boolean firstYear = true;
        boolean firstMonth = true;
        for (int i = 0; i < length; i++) {
            if (day == 0) {
                // Stepping back past the 1st goes to the last day of the month before, and past
                // January to the December of the previous year.
                month--;
                if (month == 0) {
                    month = 12;
                    firstYear = false;
                }
                Calendar previous = Calendar.getInstance();
                previous.clear();
                previous.set(firstYear ? year : year - 1, month - 1, 1);
                // getActualMaximum gives the real month length, including a leap February. For
                // example, starting on the 2nd of March with length 4 gives 3月2日 and 3月1日, then
                // day reaches 0 and moves to the end of February, giving 2月28日 or 2月29日 and the
                // day before.
                day = previous.getActualMaximum(Calendar.DAY_OF_MONTH);
                firstMonth = false;
            }
            // Within the current year both branches produce the same "M月D日" text. Only crossing
            // into the previous year adds the year.
            if (firstMonth) {
                lastDays.add(0, month + "月" + day + "日");
            } else {
                if (firstYear) {
                    lastDays.add(0, month + "月" + day + "日");
                } else {
                    lastDays.add(0, (year - 1) + "年" + month + "月" + day + "日");
                }
            }
            day--;
        }
        return lastDays;
    }

    /**
     * Returns 24 labels, "0时" to "23时", so each label's index equals the hour that buildEntries
     * uses as the x index for type "4".
     */
    public ArrayList<String> getHours() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i <= 23; i++)
            hours.add(i + "时");
        return hours;
    }
}

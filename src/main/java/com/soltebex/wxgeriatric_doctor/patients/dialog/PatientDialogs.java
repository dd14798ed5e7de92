package com.soltebex.wxgeriatric_doctor.patients.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.patients.adapter.GroupChooseAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * The dialogs of the patient screens. Each reports the user's answer to the callback as
 * (code, text); the callback decides when the dialog closes (dismissDialog or dismiss), except
 * that a choice in a list closes it at once. Cancel reports CODE_CANCEL.
 */
public class PatientDialogs {
    /**
     * Each code is passed back unchanged through onResult so that one callback can tell the
     * dialogs apart. CODE_CANCEL comes from the cancel button of any dialog.
     */
    public static final int CODE_CANCEL = 100;
    public static final int CODE_ADD_TEXT = 101;
    public static final int CODE_CHOOSE_LIST = 102;
    public static final int CODE_GROUP = 103;
    public static final int CODE_ADD_PATIENT = 104;
    public static final int CODE_CHOOSE_VISIT = 105;
    public static final int CODE_ADD_QUESTION = 106;
    public static final int CODE_SPARE = 107;

    /** The MMSE results and their codes, in the order shown. */
    private static final String[] SCORES = {"痴呆", "认知功能缺损", "认知功能正常"};
    /**
     * Parallel to SCORES: SCORES[i] is reported as SCORE_CODES[i], so "认知功能正常" reports "3". Keep
     * both arrays the same length and order.
     */
    private static final String[] SCORE_CODES = {"0", "1", "3"};

    public interface Callback {
        void onResult(int code, String text);
    }

    private Callback callback;
    /**
     * Only the last dialog shown is held. Showing another before dismissing loses the handle to
     * the first.
     */
    private AlertDialog dialog;
    /**
     * Kept across showQuestionDialog calls, so a choice made and then cancelled is preselected the
     * next time.
     */
    private String selectedAnswer = "-1";

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void report(int code, String text) {
        // With no callback set, answers and cancels are dropped.
        if (callback != null) callback.onResult(code, text);
    }

    /** How to add a patient: "0" scan the QR code, "1" type the phone number. */
    public void showListDialog(Activity activity, int code, String title) {
        showListDialog(activity, code, title, Arrays.asList(activity.getResources().getStringArray(R.array.patient_add_types)));
    }

    /** One of the items; reports its index. */
    public void showListDialog(Activity activity, int code, List<String> items) {
        showListDialog(activity, code, null, items);
    }

    /** 发起问卷 "0", 发起随访 "1", 发起咨询 "2". */
    public void showVisitDialog(Activity activity, int code, String title) {
        showListDialog(activity, code, title, Arrays.asList(activity.getResources().getStringArray(R.array.patient_visit_types)));
    }

    /**
     * AlertDialog closes itself when an adapter item is chosen. which is the 0-based position,
     * reported as text, for example "1".
     */
    private void showListDialog(Activity activity, final int code, String title, List<String> items) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(new GroupChooseAdapter(activity, items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        report(code, "" + which);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, cancel())
                .show();
    }

    /** A phone number. */
    public void showInputDialog(Activity activity, int code, String title) {
        showEditDialog(activity, code, title, InputType.TYPE_CLASS_PHONE);
    }

    /** A line of text, such as a group's name. */
    public void showTextDialog(Activity activity, int code, String title) {
        showEditDialog(activity, code, title, InputType.TYPE_CLASS_TEXT);
    }

    private void showEditDialog(Activity activity, final int code, String title, int inputType) {
        final EditText input = new EditText(activity);
        input.setId(R.id.et_dialog_input);
        input.setInputType(inputType);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(R.string.dialog_submit, null)
                .setNegativeButton(R.string.dialog_cancel, cancel())
                .show();
        // Set after show() because getButton returns the button only once the dialog is shown. A
        // listener passed to setPositiveButton would close the dialog on every click, and the
        // callback could not keep it open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported as typed, possibly empty; checking the text is up to the callback.
                report(code, input.getText().toString());
            }
        });
    }

    /** The code of the MMSE result to preselect ("-1" for none). */
    public void setSelectedAnswer(String answer) {
        selectedAnswer = answer == null ? "-1" : answer;
    }

    /** The MMSE result; reports its code, or "-1" when none is chosen. */
    public void showQuestionDialog(Activity activity, final int code, String title) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(SCORES, Arrays.asList(SCORE_CODES).indexOf(selectedAnswer),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Only remembers the choice; it is reported when submit is
                                // pressed.
                                selectedAnswer = SCORE_CODES[which];
                            }
                        })
                .setPositiveButton(R.string.dialog_submit, null)
                .setNegativeButton(R.string.dialog_cancel, cancel())
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-1" when nothing was chosen and no answer was preset.
                report(code, selectedAnswer);
            }
        });
    }

    private DialogInterface.OnClickListener cancel() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Cancel reports an empty text; the negative button closes the dialog by itself.
                report(CODE_CANCEL, "");
            }
        };
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void dismiss() {
        dismissDialog();
    }
}

/*
 * Binds one patient row with an avatar loaded through ImageLoader, the name, a gender label, and
 * the age with a suffix. It then sizes the name at the current size and the gender and age with
 * shrinkText.
 */
package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.adapter.base.CommonAdapter;
import com.soltebex.txutils.adapter.base.CommonViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;

import java.util.List;

public class PatientsAdapter extends CommonAdapter<Patients.PatientsBean> {

    public PatientsAdapter(int layoutRes, List<Patients.PatientsBean> datas) {
        super(layoutRes, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, Patients.PatientsBean patientsBean) {
        ImageLoader.getInstance().loadImage(context, (ImageView) holder.getView(R.id.iv_adapter_patient_avatar), patientsBean.getAvatar());
        holder.setText(R.id.tv_adapter_patient_name, patientsBean.getPatient_name());
        // Gender is turned into text first, so a numeric 1 and the string "1" both give 男. An
        // empty string gives 未知, and any other value, null included, gives 女.
        holder.setText(R.id.tv_adapter_patient_sex, TextUtils.isEmpty("" + patientsBean.getGender()) ? "未知" :
                (TextUtils.equals("" + patientsBean.getGender(), "1") ? "男" : "女"));
        // The age is shown with a literal suffix, so 80 becomes "80岁".
        holder.setText(R.id.tv_adapter_patient_age, patientsBean.getAge() + "岁");
        TextSizeManager.getInstance().applyCurrentSize((TextView) holder.getView(R.id.tv_adapter_patient_name));
        TextSizeManager.getInstance().shrinkText((TextView) holder.getView(R.id.tv_adapter_patient_sex));
        TextSizeManager.getInstance().shrinkText((TextView) holder.getView(R.id.tv_adapter_patient_age));
    }
}

/*
 * Filters input for a numeric field. It allows only digits and one decimal point, stops edits
 * ending more than two places after the point, and blocks a leading point and leading zeros. It
 * rejects any edit whose resulting value exceeds maxValue, telling the listener when that happens.
 * Returning "" drops the typed text; returning dest's replaced slice leaves the field unchanged.
 */
package cn.ke51.manager.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {

    /**
     * Matches any run of digits and dots, including an empty one, so multi-character pastes pass
     * this check.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;
    private int maxValue = Integer.MAX_VALUE;

    private InputListener listener;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String ss = source.toString();//想要输入的数字
        String sd = dest.toString();
        // Deletions arrive with an empty source, and returning "" lets them through.
        if(TextUtils.isEmpty(ss))  return "";
        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况

        if(sd.contains(POINTER)){
               //只能输入数字或者小数点,最多输入2位小数
               if(!matcher.matches()){
                return "";
              }else {
                //多次输入小数点
                if(POINTER.equals(ss)) return "";
                //超过2位小数只显示2位（处理方式可根据需求更改）
                if(dend - sd.indexOf(POINTER)>POINTER_LENGTH ){
                    return dest.subSequence(dstart, dend);
                }
            }

        }else {

            //继续输入数字
            if(!matcher.matches()){
                return "";
            }
            //第一次就输入小数点
            if(POINTER.equals(ss)&&(TextUtils.isEmpty(sd))) return "";
            //连续输入多个0
            if(ZERO.equals(ss)&&ZERO.equals(sd)) return "";
            //多次输入0时候，在0的基础上只能输入小数点
            if(!POINTER.equals(ss)&&ZERO.equals(sd)) return "";

        }


        try{//控制最大输入值
            // The value after the edit is rebuilt from dest and source: with maxValue 100, typing
            // "9" after "99" gives 999 > 100, so the edit is rejected and overMaxValue fires.
            if(Double.parseDouble(sd.substring(0, dstart)+ss+sd.substring(dend)) > maxValue){
                if (listener!=null)
                    listener.overMaxValue();
                return dest.subSequence(dstart, dend);
            }
        } catch (Exception e){
            e.printStackTrace();
            return dest.subSequence(dstart, dend);
        }

        return ss;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Returns this so calls can be chained with setListener.
     */
    public EditInputFilter setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public EditInputFilter setListener(InputListener listener) {
        this.listener = listener;
        return this;
    }

    public interface InputListener{
        void overMaxValue();
    }

}

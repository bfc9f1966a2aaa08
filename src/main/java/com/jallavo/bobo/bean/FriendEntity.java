/*
 * Holds a friend's profile fields and derives a pinyin spelling and an index letter from the name,
 * so that friends can be sorted with compareTo and grouped by letter. Only the full constructor
 * fills these sort keys; the empty constructor leaves pinyin and firstLetter null.
 */
package com.jallavo.bobo.bean;

import com.jallavo.bobo.util.Cn2Spell;
import com.jallavo.bobo.util.EmojiFilter;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.io.Serializable;

public class FriendEntity implements Serializable, Comparable<FriendEntity> {
    public String name;
    public String portrait;
    public String id;
    public String uid;
    public String income;
    public String nickname;
    public String pinyin;
    public String firstLetter;
    public String friend;
    public int sex;
    public String remark;
    public String password;
    public String coupons;
    public String coin;

    public FriendEntity(String name,String portrait,String id,String uid,int sex,String income,String nickname){
        this.name=name;
        this.portrait=portrait;
        this.id=id;
        this.uid=uid;
        this.sex=sex;
        this.income=income;
        this.nickname=nickname;

        // 将名字转换成拼音，取首字母用于分组
        if (!EmojiFilter.containsEmoji(name)&&!EmojiFilter.isStartWithNumeric(name)&&!StringUtils.isEmpty(name)){
            pinyin= Cn2Spell.getPinYin(name);
            // An empty spelling leaves firstLetter null rather than "#".
            if(pinyin.length()>0){
                firstLetter=pinyin.substring(0,1).toUpperCase();
            }
            // Any first character outside A to Z, such as a digit or symbol, falls back to "#".
            if(firstLetter!=null&&!firstLetter.matches("[A-Z]")){
                firstLetter="#";
            }
        }else {
            firstLetter="#";
        }
        Log.e("===========FriendEntity=="+firstLetter);
    }

    public FriendEntity(){}

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    @Override
    public int compareTo(FriendEntity another) {
        //对人名进行排序
        if(firstLetter!=null&&firstLetter.equals("#")&&!another.getFirstLetter().equals("#")){
            return 1;
        }else  if(firstLetter!=null&&!firstLetter.equals("#")&&another.getFirstLetter().equals("#")){
            return -1;
        }
        boolean noPinyin=pinyin==null||StringUtils.isEmpty(pinyin);
        boolean otherNoPinyin=another.getPinyin()==null||StringUtils.isEmpty(another.getPinyin());
        // When either side lacks a spelling, the one without it sorts first, and two without are
        // equal.
        if(noPinyin||otherNoPinyin){
            return noPinyin==otherNoPinyin?0:(noPinyin?-1:1);
        }
        return pinyin.compareToIgnoreCase(another.getPinyin());
    }
}

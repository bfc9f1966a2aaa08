/*
 * Holds one quiz question, with its id, its title and a list of options, each option being an id
 * and its display text.
 */
package com.jallavo.boboapi.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 问题做题列表的entity
 */
public class QuestionEntity implements Serializable{

    public String questionId;//题目的id
    public String content;//题目的标题
    public List<OptionsEntity> options;
    public static class OptionsEntity implements Serializable{

        public String id;//决策的id
        public String content;//选项的文案

    }

}

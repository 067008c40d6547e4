package com.telrovia.learnkanji.exercise;

import java.util.List;

/**
 * One page of an exercise: the question, its hint, the answer options and the index of the right
 * one among them.
 */
public class ExerciseTask {
    public String quest;
    public String questInfo;
    public List<String> options;
    public int correct;
    public String savedInfo;

    ExerciseTask(String quest, String questInfo, List<String> options, int correct, String savedInfo) {
        this.quest = quest;
        this.questInfo = questInfo;
        this.options = options;
        this.correct = correct;
        this.savedInfo = savedInfo;
    }
}

package com.telrovia.learnkanji.exercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the items into one task each, in the same order. A task offers the item's answer and up
 * to three other answers of the same items, each text once, in random order.
 */
public class ExerciseData {
    // One option for each RadioButton of the exercise layouts.
    private static final int OPTIONS = 4;

    public ArrayList<ExerciseTask> tasks = new ArrayList<>();

    public ExerciseData(ArrayList<ExDataItem> items) {
        ArrayList<String> answers = new ArrayList<>();
        for (ExDataItem item : items) {
            if (!answers.contains(item.answer)) {
                answers.add(item.answer);
            }
        }

        for (ExDataItem item : items) {
            ArrayList<String> others = new ArrayList<>(answers);
            others.remove(item.answer);
            Collections.shuffle(others);

            List<String> options = new ArrayList<>();
            options.add(item.answer);
            options.addAll(others.subList(0, Math.min(OPTIONS - 1, others.size())));
            Collections.shuffle(options);

            tasks.add(new ExerciseTask(item.quest, item.questInfo, options,
                    options.indexOf(item.answer), item.savedInfo));
        }
    }
}

package com.telnovel.json;

/**
 * An element of BaseQuestion.info. Nothing reads its fields.
 */
public class Question {
}

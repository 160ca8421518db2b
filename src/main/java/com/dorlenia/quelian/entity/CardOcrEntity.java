/*
 * Wraps the list of OCR card results and returns that list as stored, possibly null.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * ID card OCR result.
 */
public class CardOcrEntity {
    private List<OCREntity> cards;

    public List<OCREntity> getCards() {
        return cards;
    }
}

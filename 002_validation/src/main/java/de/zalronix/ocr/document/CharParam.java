package de.zalronix.ocr.document;

/**
 * One character read by OCR: its content, its pixel box on the page and the recognition
 * confidence (0..1). A space separates words, a '\n' separates lines.
 */
public class CharParam {

    private final char content;

    private final int left;

    private final int top;

    private final int right;

    private final int bottom;

    private final double confidence;

    /**
     * Values are stored as given. Nothing checks that left <= right, that top <= bottom, or that
     * confidence lies in 0..1.
     */
    public CharParam(char content, int left, int top, int right, int bottom, double confidence) {
        this.content = content;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.confidence = confidence;
    }

    public char getContent() {
        return content;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public double getConfidence() {
        return confidence;
    }
}

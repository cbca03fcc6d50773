// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of plain text.
package net.minecraft.util;

public final class FormattedCharSequence {
    /** EMPTY */
    public static final FormattedCharSequence f_13691_ = new FormattedCharSequence("");
    private final String text;

    public FormattedCharSequence(String text) { this.text = text; }

    public String text() { return text; }

    @Override
    public String toString() { return text; }
}

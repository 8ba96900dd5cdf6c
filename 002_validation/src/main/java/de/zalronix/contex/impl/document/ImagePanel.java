/*
 * Draws an image centred in the panel, a red rectangle whose coordinates are offsets from the
 * image's top-left corner, and a two-pixel blue frame when selected. The split check box is placed
 * by hand because the panel has no layout manager. Each setter stores its value and repaints.
 */
package de.zalronix.contex.impl.document;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A thumbnail cell: paints an image, a marked rectangle (x1,y1 - x2,y2 in image pixels) and a
 * frame when selected, and holds the "split" check box in its top right corner.
 */
public class ImagePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JCheckBox splitCheckBox = new JCheckBox();

    private Image image;

    private int x1;

    private int y1;

    private int x2;

    private int y2;

    private boolean select;

    public ImagePanel() {
        super(null);
        splitCheckBox.setOpaque(false);
        add(splitCheckBox);
    }

    public JCheckBox getSplitCheckBox() {
        return splitCheckBox;
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    public void setKordinate(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        repaint();
    }

    public void setSelect(boolean select) {
        this.select = select;
        repaint();
    }

    @Override
    public void doLayout() {
        int size = splitCheckBox.getPreferredSize().height;
        // The box is a square of its preferred height, flush with the top edge and the right
        // inset.
        splitCheckBox.setBounds(getWidth() - getInsets().right - size, 0, size, size);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        Insets insets = getInsets();
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        // Centres the image within the insets. When the image is wider than the space, max(0, ...)
        // pins it to the left inset instead. For example, a panel 120 wide with no insets and an
        // image 100 wide gives x = 10.
        int x = insets.left + Math.max(0, (getWidth() - insets.left - insets.right - w) / 2);
        int y = insets.top + Math.max(0, (getHeight() - insets.top - insets.bottom - h) / 2);
        g.drawImage(image, x, y, null);
        // Drawn only with positive width and height, so the initial all-zero coordinates draw
        // nothing.
        if (x2 > x1 && y2 > y1) {
            g.setColor(Color.RED);
            g.drawRect(x + x1, y + y1, x2 - x1, y2 - y1);
        }
        if (select) {
            g.setColor(Color.BLUE);
            // Two nested rectangles one pixel apart form a two-pixel frame just outside the image.
            g.drawRect(x - 1, y - 1, w + 1, h + 1);
            g.drawRect(x - 2, y - 2, w + 3, h + 3);
        }
    }
}

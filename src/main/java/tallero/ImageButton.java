/*
 * Builds a button with the image as its icon, the same margin on all four sides, no focus outline
 * and a fixed width and height.
 */
package tallero;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Small fixed-size button showing an image, with optional images for the mouse over and pressed
 * states.
 */
public class ImageButton extends JButton {

    public ImageButton(Image image, int width, int height, int margin, Image rollover, Image pressed) {
        super(new ImageIcon(image));
        // A null rollover or pressed image leaves that state with Swing's default look.
        if (rollover != null) {
            setRolloverIcon(new ImageIcon(rollover));
        }
        if (pressed != null) {
            setPressedIcon(new ImageIcon(pressed));
        }
        setMargin(new Insets(margin, margin, margin, margin));
        setFocusPainted(false);
        // Preferred, minimum and maximum sizes are equal, so a layout that honours them neither
        // stretches nor shrinks the button.
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}

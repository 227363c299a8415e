/*
 * Moves the owner to the data for the slider's level and ignores values outside the levels array.
 * Level 0 steps up to the parent data set when the current one has a parent and kind 1. Other
 * levels apply the slider's selected interval.
 */
package tallero;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LevelChangeListener implements ChangeListener {

	final TimeSlider slider;

	LevelChangeListener(TimeSlider timeSlider) {
		slider = timeSlider;
	}

	public void stateChanged(ChangeEvent event) {
		int i = slider.getValue();
		if (i < 0 || i >= slider.levels.length)
			return;
		if (i == 0) {
			DataSet dataset = slider.owner.getData();
			if (dataset.getParent() != null && dataset.getKind() == 1)
				dataset = dataset.getParent();
			slider.owner.setDataSet(dataset);
		} else {
			slider.owner.setDataSet(slider.owner.getData().withInterval(slider.getSelectedMillis()));
		}
	}
}

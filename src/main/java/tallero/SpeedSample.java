package tallero;

/**
 * Holds the values of one sample.
 */
public class SpeedSample {
    public double[] values;
    public int index;
    public double ratio;

    final Histogram owner;

    public SpeedSample(Histogram histogram) {
        this.owner = histogram;

        // A new sample starts with ratio 0; values stays null until set.
        ratio = 0;
    }

    public String toString() {
        // Throws if values is null or holds fewer than two entries.
        return values[0] + "\r\n" + values[1] + "\t" + index + "\t" + ratio;
    }
}

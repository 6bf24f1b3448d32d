package caltetec.android.main;

public class Control {
}

package caltetec.android.main;

public class ViewDraw {
}

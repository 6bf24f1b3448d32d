package caltetec.android.view;

public class PointerData {
}

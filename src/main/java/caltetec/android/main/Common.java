package caltetec.android.main;

public class Common {
}

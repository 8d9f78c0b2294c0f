package mobi.rennovik.ezweather.widget.common;

// Answered by ToolbarStatusService: the receivers in the main package hand each toolbar click to it.
interface IToolbarStatusAidlInterface {
    void click(String action, String mainPackage);
}

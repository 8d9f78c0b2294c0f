package mobi.rennovik.ezweather.widget.common.toolbar.callback;

import mobi.rennovik.ezweather.widget.common.IToolbarStatusAidlInterface;

/**
 * Told when the toolbar status service is bound or lost.
 */
public interface IServiceConnectInterface {

    void connected(IToolbarStatusAidlInterface toolbarStatusAidlInterface);

    void disConnected();
}

package com.yy.a.velrilor.channel.channelbase;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;

/**
 * Makes the view models of the loaded template. A view model with an (Application, IChannelPtr)
 * constructor gets the channel host the template was loaded into; otherwise its (Application)
 * constructor is used.
 */
public class ChannelViewModelFactory implements ViewModelProvider.Factory {
    private static final ChannelViewModelFactory INSTANCE = new ChannelViewModelFactory();

    private IChannelPtr channelPtr;
    /**
     * Taken from the host when it is set, and kept after the host is cleared.
     */
    private Application application;

    public static ChannelViewModelFactory getInstance() {
        return INSTANCE;
    }

    public void setChannelPtr(IChannelPtr channelPtr) {
        this.channelPtr = channelPtr;
        if (channelPtr != null && channelPtr.getCurrentActivity() != null) {
            application = channelPtr.getCurrentActivity().getApplication();
        }
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            try {
                Constructor<T> constructor = modelClass.getConstructor(Application.class, IChannelPtr.class);
                return constructor.newInstance(application, channelPtr);
            } catch (NoSuchMethodException e) {
                return modelClass.getConstructor(Application.class).newInstance(application);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass, e);
        }
    }
}

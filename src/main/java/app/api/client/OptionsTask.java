package app.api.client;

import base.ApiFeature;

/**
 * A task built from a callback, the required features and flags.
 */
public final class OptionsTask extends BaseTask {
    public final BaseTask.ListenerCallback holder;

    public OptionsTask(BaseTask.ListenerCallback holder,
                       ApiFeature[] listeners, boolean flag, int i) {
        super(listeners, flag, i);
        this.holder = holder;
    }

    @Override
    public final void execute(com.google.android.gms.common.api.a_2.b_2 client) {
        holder.accept(client);
    }
}

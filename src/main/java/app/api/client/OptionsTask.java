package app.api.client;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

/**
 * A task built from a callback, the required features and flags.
 */
public final class OptionsTask extends BaseTask {
    public final BaseTask.ListenerCallback holder;

    public OptionsTask(BaseTask.ListenerCallback holder,
                       Feature[] features, boolean autoResolve, int methodKey) {
        super(features, autoResolve, methodKey);
        this.holder = holder;
    }

    @Override
    public final void execute(Api.AnyClient client) {
        holder.accept(client);
    }
}

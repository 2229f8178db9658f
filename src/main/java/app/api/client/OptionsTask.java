package app.api.client;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

/**
 * A task built from a callback, the required features and flags.
 */
public final class OptionsTask extends BaseTask {
    public final BaseTask.RemoteCall call;

    public OptionsTask(BaseTask.RemoteCall call,
                       Feature[] features, boolean autoResolve, int methodKey) {
        super(features, autoResolve, methodKey);
        this.call = call;
    }

    @Override
    public final void execute(Api.AnyClient client) {
        call.accept(client);
    }
}

package mapper;

import java.util.Collection;

import cn.callalin.android.core.widget.StateLayout;
import state.LoadState;

/**
 * Turns a LoadState into the state code a StateLayout or a load-more footer shows: a load in
 * progress, the content, the empty/no-more state (a success with an empty list, or with false: no
 * further page), a network failure or another failure.
 */
public final class LoadStateMapper {
    private LoadStateMapper() {
    }

    public static int toStateCode(LoadState state) {
        if (state instanceof LoadState.LoadingState) {
            return StateLayout.STATE_LOADING;
        }
        if (state instanceof LoadState.SuccessState) {
            Object data = ((LoadState.SuccessState<?>) state).getData();
            if (Boolean.FALSE.equals(data) || (data instanceof Collection && ((Collection<?>) data).isEmpty())) {
                return StateLayout.STATE_EMPTY;
            }
            return StateLayout.STATE_CONTENT;
        }
        if (state instanceof LoadState.NetworkErrorState) {
            return StateLayout.STATE_NET_ERROR;
        }
        if (state instanceof LoadState.ErrorState || state instanceof LoadState.ServerErrorState) {
            return StateLayout.STATE_ERROR;
        }
        return StateLayout.STATE_CONTENT;
    }
}

package mapper;

import java.util.Collection;

import cn.callalin.android.core.widget.StateLayout;
import state.LoadState;

/**
 * Turns a LoadState into the state code a StateLayout or a load-more footer shows. A success
 * with an empty list, or with false (no further page), is the empty/no-more state.
 */
public final class LoadStateMapper {
    private LoadStateMapper() {
    }

    public static int toStateCode(LoadState state) {
        if (state instanceof LoadState.LoadingState) {
            return StateLayout.STATE_LOADING;
        }
        if (state instanceof LoadState.ErrorState) {
            return StateLayout.STATE_ERROR;
        }
        if (state instanceof LoadState.SuccessState) {
            Object data = ((LoadState.SuccessState<?>) state).getData();
            if (Boolean.FALSE.equals(data) || (data instanceof Collection && ((Collection<?>) data).isEmpty())) {
                return StateLayout.STATE_EMPTY;
            }
        }
        return StateLayout.STATE_CONTENT;
    }
}

package com.obbero.worker.homepage;

/**
 * 隐患案例: the safety-knowledge tab's list with its own news type.
 *
 */
public class TroubleCaseFragment extends SafeKnowledgeFragment {

    @Override
    protected String newsType() {
        return "3";
    }
}

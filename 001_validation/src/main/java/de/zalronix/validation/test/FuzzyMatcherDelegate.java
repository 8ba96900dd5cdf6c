/*
 * Implements IFuzzyMatcherEngine by passing each call, with its arguments unchanged, to one
 * FuzzyMatcherClient and returning that client's result. No method adds logic, caching or error
 * handling, so every exception the client throws reaches the caller as is. The delegate has no
 * other field, so any state left by initialize, reload or close calls lives in the wrapped client.
 */
package de.zalronix.validation.test;

import de.zalronix.contex.data.match.Request;
import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.dbo.match.Match_configuration;
import de.zalronix.contex.interfaces.match.IFuzzyMatcherEngine;
import de.zalronix.contex.service.fuzzy.FuzzyMatcherClient;
import de.zalronix.utils.gui.progress.Progressor;

import java.util.Collection;
import java.util.List;

public class FuzzyMatcherDelegate implements IFuzzyMatcherEngine {

    /**
     * Created once with the delegate and never replaced, so every call made through one delegate
     * reaches the same client instance.
     */
    private final IFuzzyMatcherEngine engine = new FuzzyMatcherClient();
    
    @Override
    public Collection<String> getCandidates(long master, String namespace, String column) throws Exception {
        return engine.getCandidates(master, namespace, column);
    }

    @Override
    public Response search(Request request) throws Exception {
        return engine.search(request);
    }

    /**
     * Overloads taking a master name and those taking a numeric master are forwarded separately,
     * and the delegate does no conversion between id and name.
     */
    @Override
    public Response search(String mastername, String namespace, Request request) throws Exception {
        return engine.search(mastername, namespace, request);
    }

    @Override
    public Response search(String mastername, String namespace, Request request, int strategy) throws Exception {
        return engine.search(mastername, namespace, request, strategy);
    }

    @Override
    public Response search(long master, String namespace, Request request) throws Exception {
        return engine.search(master, namespace, request);
    }

    @Override
    public Response search(long master, String namespace, Request request, int strategy) throws Exception {
        return engine.search(master, namespace, request, strategy);
    }

    @Override
    public void initialize(long master, String namespace, int distance, boolean reinit) throws Exception {
        engine.initialize(master, namespace, distance, reinit);
    }

    @Override
    public void initialize(String master, String namespace) throws Exception {
        engine.initialize(master, namespace);
    }

    @Override
    public void reload(long master, String namespace, boolean append) throws Exception {
        engine.reload(master, namespace, append);
    }

    /**
     * The Progressor goes to the client untouched, while the three-argument reload above passes
     * none.
     */
    @Override
    public void reload(long master, String namespace, boolean append, Progressor progress) throws Exception {
        engine.reload(master, namespace, append, progress);
    }

    @Override
    public void close(long master, String namespace) throws Exception {
        engine.close(master, namespace);
    }

    /**
     * The delegate does not track which master and namespace pairs were opened through it, so what
     * closeAll closes is decided by the client.
     */
    @Override
    public void closeAll() throws Exception {
        engine.closeAll();
    }

    @Override
    public List<Match_configuration> getNameSpaceList(long master) throws Exception {
        return engine.getNameSpaceList(master);
    }

    @Override
    public Collection<String> getCandidates(String mastername, String namespace, String columnName) throws Exception {
        return engine.getCandidates(mastername, namespace, columnName);
    }

    @Override
    public void initialize(String mastername, String namespace, int distance, boolean reinit) throws Exception {
        engine.initialize(mastername, namespace, distance, reinit);
    }
 
}

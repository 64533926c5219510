/*
 * Checks how ModuleManager resolves services listed in the test registry, using the nested classes
 * in this file as the implementations. Two classes implement ISampleService: one plain, and one
 * marked with the "google" variant. The wrapped service is published through
 * Proxy__WrappedService, which holds the real instance and hands it back from getProxy.
 */
package com.bytedance.ttgame.library.module_manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant;

import org.junit.Test;

/** Services come from the registry in src/test/resources/META-INF/services. */
public class ModuleManagerTest {
    public interface ISampleService extends IModuleApi {}

    public interface IWrappedService extends IModuleApi {}

    public static class SampleService implements ISampleService {}

    @ServiceVariant(variant = "google")
    public static class GoogleSampleService implements ISampleService {}

    public static class WrappedService implements IWrappedService {}

    /**
     * getPublicService returns this proxy class, while getService returns the object that getProxy
     * hands back.
     */
    public static class Proxy__WrappedService implements IWrappedService {
        private final WrappedService inner = new WrappedService();

        public IWrappedService getProxy() {
            return inner;
        }
    }

    @Test
    public void getServiceReturnsOneRegisteredInstancePerVariant() {
        ISampleService service = ModuleManager.INSTANCE.getService(ISampleService.class);
        assertTrue(service instanceof SampleService);
        // A second lookup gives the same object, so one instance is kept for each interface and
        // variant.
        assertSame(service, ModuleManager.INSTANCE.getService(ISampleService.class));
        assertTrue(ModuleManager.INSTANCE.getService(ISampleService.class, "google") instanceof GoogleSampleService);
        // A variant that has no class in the registry gives null rather than the plain
        // implementation.
        assertNull(ModuleManager.INSTANCE.getService(ISampleService.class, "tiktok"));
    }

    @Test
    public void proxyIsUnwrappedForInternalCallersOnly() {
        IWrappedService inner = ModuleManager.INSTANCE.getService(IWrappedService.class);
        IModuleApi proxy = ModuleManager.INSTANCE.getPublicService(IWrappedService.class);
        assertTrue(proxy instanceof Proxy__WrappedService);
        // assertSame proves that internal callers receive the proxy's own inner instance, not a
        // copy of it and not the proxy.
        assertSame(((Proxy__WrappedService) proxy).getProxy(), inner);
    }
}

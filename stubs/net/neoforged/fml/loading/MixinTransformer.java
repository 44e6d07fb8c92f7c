// Stand-in for the Mixin transformer that FML runs (not the real code): reads a mixins config, and lets the stand-in
// target methods call each @Inject handler at its HEAD / TAIL / RETURN. A handler is copied, with ASM, into a static
// method whose first parameter is the target, which is what Mixin's merge amounts to for these handlers.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.api.distmarker.Dist;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinTransformer {
    private record Injection(Class<?> target, String method, String at, Method handler) {}

    private static final List<Injection> INJECTIONS = new ArrayList<>();

    private MixinTransformer() {}

    /** Applies the mixins a config lists under "mixins", and under "client" on the client. */
    public static void load(String config, Dist dist) throws Exception {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(resource("/" + config), StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonElement> names = new ArrayList<>();
        if (json.has("mixins")) json.getAsJsonArray("mixins").forEach(names::add);
        if (dist == Dist.CLIENT && json.has("client")) json.getAsJsonArray("client").forEach(names::add);
        for (JsonElement name : names) apply(json.get("package").getAsString() + "." + name.getAsString());
    }

    private static void apply(String mixinName) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(resource("/" + mixinName.replace('.', '/') + ".class")).accept(node, 0);
        Class<?> mixin = Class.forName(mixinName);
        Type target = (Type) ((List<?>) value(find(node.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;"), "value")).get(0);
        Class<?> merged = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(merge(node, target.getInternalName()));
        Class<?> targetClass = Class.forName(target.getClassName());
        for (MethodNode m : node.methods) {
            AnnotationNode inject = find(m.visibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");
            if (inject == null) continue;
            String at = (String) value((AnnotationNode) ((List<?>) value(inject, "at")).get(0), "value");
            Class<?>[] params = Arrays.stream(mixin.getDeclaredMethods()).filter(x -> x.getName().equals(m.name)).findFirst().orElseThrow().getParameterTypes();
            Class<?>[] withTarget = new Class<?>[params.length + 1];
            withTarget[0] = targetClass;
            System.arraycopy(params, 0, withTarget, 1, params.length);
            Method handler = merged.getDeclaredMethod(m.name, withTarget);
            handler.setAccessible(true);
            for (Object method : (List<?>) value(inject, "method")) INJECTIONS.add(new Injection(targetClass, (String) method, at, handler));
        }
    }

    /** The mixin's handlers as static methods taking the target first; its own name read as the target's. */
    private static byte[] merge(ClassNode node, String target) {
        ClassWriter writer = new ClassWriter(0);
        node.accept(new ClassRemapper(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                super.visit(version, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, node.name + "$Merged", null, "java/lang/Object", null);
            }
            @Override public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) { return null; }
            @Override public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                if (name.startsWith("<") || (access & Opcodes.ACC_STATIC) != 0) return null;
                return super.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, name, "(L" + target + ";" + desc.substring(1), null, exceptions);
            }
        }, new SimpleRemapper(node.name, target)));
        return writer.toByteArray();
    }

    /** Runs the handlers injected into {@code method} at {@code at}, with the method's arguments and then {@code ci}. */
    public static void callback(Object target, String method, String at, CallbackInfo ci, Object... args) {
        for (Injection i : INJECTIONS) {
            if (!i.at.equals(at) || !i.target.isInstance(target) || !(i.method.equals(method) || method.startsWith(i.method + "("))) continue;
            Object[] all = new Object[args.length + 2];
            all[0] = target;
            System.arraycopy(args, 0, all, 1, args.length);
            all[all.length - 1] = ci;
            try {
                i.handler.invoke(null, all);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler " + i.handler + " failed", e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    /** Runs the RETURN handlers of {@code method} on the value it is about to return, and gives back what they leave. */
    public static <R> R onReturn(Object target, String method, R value, Object... args) {
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, false, value);
        callback(target, method, "RETURN", cir, args);
        return cir.getReturnValue();
    }

    private static AnnotationNode find(List<AnnotationNode> annotations, String desc) {
        if (annotations != null) for (AnnotationNode a : annotations) if (a.desc.equals(desc)) return a;
        return null;
    }

    private static Object value(AnnotationNode a, String key) {
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    private static InputStream resource(String path) throws IOException {
        InputStream in = MixinTransformer.class.getResourceAsStream(path);
        if (in == null) throw new IOException("Missing " + path);
        return in;
    }
}

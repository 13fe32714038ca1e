package tp.ai.utils;

/**
 * Callback types shared by the app's modules; each is a functional interface so lambdas convert.
 */
public final class Callback {
    private Callback() {
    }

    public static final class TpAction {
        private TpAction() {
        }

        public interface ActionVoid {
            void Invoke();
        }

        public interface Action<T> {
            void Invoke(T t);
        }

        public interface ActionString {
            void Invoke(String s);
        }

        public interface Action2<T1, T2> {
            void Invoke(T1 t1, T2 t2);
        }

        public interface Action3<T1, T2, T3> {
            void Invoke(T1 t1, T2 t2, T3 t3);
        }

        public interface Action4<T1, T2, T3, T4> {
            void Invoke(T1 t1, T2 t2, T3 t3, T4 t4);
        }
    }
}

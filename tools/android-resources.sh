#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); see pom.xml.
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aars/{main,test}/*.aar
#  2. copies the classes of every AAR (classes.jar and libs/*.jar) into target/classes
#     (main AARs) or target/test-classes (test-only AARs), so that kotlinc, javac and
#     surefire all see them: Maven puts no AAR on a class path
#  3. runs Debian's aapt once over the app's res/ and every AAR's res/: the app's R.java,
#     R.txt, and target/android/resources.ap_ (compiled resources + manifest) for Robolectric
#  4. writes an R for every AAR package (library code reads its own R at run time) and for
#     the extra packages named in the POM, with the app's ids
#  5. checks hand-written R$<type>.java classes (of the staged sources and stubs/) against the ids aapt gave
set -euo pipefail

basedir=$1          # ${project.basedir}
build=$2            # ${project.build.directory}
framework_res=$3    # framework-res.apk of package android-framework-res
extra_packages=$4   # ':'-separated packages that get an R (all symbols) besides the AARs' ones ('-' for none)
no_r_packages=$5    # ':'-separated packages that must get NO generated R ('-' for none)

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework_res" ] || { echo "$framework_res not found: apt-get install -y android-framework-res" >&2; exit 1; }

# Rewrite what aapt2 accepts and aapt (v1) does not, in the AARs' res/ (not in the app's):
#  values: <id name="x"/>                          -> <item type="id" name="x"/>
#  values: <attr name="android:foo" format="..."/> -> <attr name="android:foo"/>  (v1: "already defined")
#  layout: "@id/x" of an id no file declares       -> "@+id/x"  (v1: "No resource found")
fix_res_for_aapt1() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id([[:space:]]+name="[^"]*")[[:space:]]*/>#<item type="id"\1/>#g' \
    -e 's#(<attr[^>]*name="android:[^"]*"[^>]*)[[:space:]]format="[^"]*"#\1#g' \
    -e 's#(<attr[^>]*)[[:space:]]format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g'
  find "$1" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

extract() {  # $1 = zip file, $2 = folder; unzip is much faster than a JVM per file
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# 1 + 2: unpack; an AAR is unpacked again only when the .aar is newer than its folder
unpack() {  # $1 = folder with *.aar, $2 = class output folder
  local aar dir
  mkdir -p "$2"
  shopt -s nullglob
  for aar in "$1"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      extract "$aar" "$dir"
      [ -d "$dir/res" ] && fix_res_for_aapt1 "$dir/res"
      touch "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      extract "$jar" "$2"
      if command -v unzip >/dev/null; then
        unzip -Z1 "$jar" | sed -n "s|^\(.*\.class\)\$|${dir##*/} \1|p" >> "$1/.classes.lst"
      fi
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
  # the same class in two AARs: usually two versions of one library that Gradle would have
  # merged into one; exclude the older one in pom.xml
  if [ -f "$1/.classes.lst" ]; then
    awk '{ n[$2]++; who[$2] = who[$2] " " $1 } END { for (c in n) if (n[c] > 1) print who[c] }' "$1/.classes.lst" \
      | sort | uniq -c | while read -r count aars; do
        echo "WARNING: $count classes are in more than one AAR:$aars" >&2
      done
    rm -f "$1/.classes.lst"
  fi
}
unpack "$build/aars/main" "$build/classes"
unpack "$build/aars/test" "$build/test-classes"

# 3: aapt -> the app's R.java, R.txt (every symbol with its final id) and resources.ap_
res_args=()
declare -A lib_rtxt=()   # package -> R.txt files of the AARs of that package
for aar in "$build"/aars/main/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] || continue
  if [ -f "$dir/R.txt" ]; then
    [ -s "$dir/R.txt" ] && lib_rtxt[$pkg]+="$dir/R.txt "   # empty R.txt: the library has no R
  else
    lib_rtxt[$pkg]+="ALL "                                  # old AAR without R.txt: all symbols
  fi
done
if [ "$extra_packages" != "-" ]; then
  IFS=: read -ra more <<<"$extra_packages"
  for pkg in "${more[@]}"; do lib_rtxt[$pkg]="ALL "; done
fi

gen="$build/generated-sources/r"
out="$build/android"
rm -rf "$gen"; mkdir -p "$gen" "$out"
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")

aapt package -f -m \
  --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework_res" \
  -S "$basedir/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$gen" \
  --output-text-symbols "$out" \
  -F "$out/resources.ap_"
cp "$basedir/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
rtxt="$out/R.txt"

# 4. An R for every other package, with the app's final ids (target/android/R.txt):
#    AAR packages get the symbols of their own R.txt (what the Android Gradle plugin does; far
#    smaller than a full copy of the app's R per package), extra packages get all symbols.
#    Where src/main/java already holds hand-written top-level classes <pkg>/R$<type>.java,
#    no R.java is written (javac: "duplicate class" R.<type>); the missing types are written
#    as top-level R$<type>.java instead, which is the same class name for compiled code.
app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$basedir/src/main/AndroidManifest.xml" | head -n1)
skip=":${no_r_packages}:"
nested=0; split=0
for pkg in "${!lib_rtxt[@]}"; do
  case "$skip" in *":$pkg:"*) continue;; esac
  [ "$pkg" = "$app_pkg" ] && continue
  pdir="${pkg//.//}"
  hand=":"
  for f in "$build/staged-src/$pdir"/R\$*.java "$basedir/stubs/$pdir"/R\$*.java; do
    [ -f "$f" ] && { f=${f##*/R\$}; hand+="${f%.java}:"; }
  done
  # code that imports <pkg>.R$<type> (a top-level class name) needs top-level classes too
  if [ "$hand" = ":" ] && grep -rqsF "import $pkg.R\$" "$build/staged-src" "$basedir/stubs"; then hand=":-:"; fi
  all=0; case "${lib_rtxt[$pkg]}" in *ALL*) all=1;; esac
  mkdir -p "$gen/$pdir"
  # shellcheck disable=SC2086
  { [ $all = 1 ] || cat ${lib_rtxt[$pkg]}; } | awk -v pkg="$pkg" -v dir="$gen/$pdir" -v hand="$hand" -v all=$all '
    FNR == NR {
      k = $2 " " $3; type[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v
      if (all) want[++m] = k
      next
    }
    { k = $2 " " $3; if ((k in val) && !(k in seen)) { seen[k] = 1; want[++m] = k } }
    END {
      for (i = 1; i <= m; i++) {
        split(want[i], a, " "); t = a[1]
        if (index(hand, ":" t ":")) continue
        if (!(t in body)) order[++n] = t
        body[t] = body[t] "    public static final " type[want[i]] " " a[2] " = " val[want[i]] ";\n"
      }
      head = "package " pkg ";\n\n/** Generated by tools/android-resources.sh with the ids of the app. */\n"
      if (hand == ":") {
        f = dir "/R.java"
        printf "%spublic final class R {\n  private R() {}\n", head > f
        for (i = 1; i <= n; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]] > f
        print "}" > f
      } else {
        for (i = 1; i <= n; i++) {
          f = dir "/R$" order[i] ".java"
          printf "%spublic final class R$%s {\n  private R$%s() {}\n%s}\n", head, order[i], order[i], body[order[i]] > f
          close(f)
        }
      }
    }' "$rtxt" - 
  if [ "$hand" = ":" ]; then
    nested=$((nested + 1))
  else
    split=$((split + 1))
    h=${hand#:}; h=${h%:}
    if [ "$h" = "-" ]; then echo "R for $pkg: top-level R\$<type> classes, as the code imports $pkg.R\$<type>"
    else echo "R for $pkg: top-level R\$<type> classes, as src/main/java holds R\$${h//:/, R\$}"; fi
  fi
done
echo "aapt: $(( ${#res_args[@]} / 2 )) AAR res folders; R for $app_pkg, $nested more R classes, $split packages with top-level R\$<type> classes"

# 5. Hand-written R$<type>.java anywhere in src/main/java must hold the ids aapt gave:
#    fix res/values/public.xml (or the class) when not. Only 'int' fields are compared.
declare -A final=()
while read -r kind type name value; do
  [ "$kind" = int ] && final["$type $name"]=$value
done < "$rtxt"
bad=0; ok=0; missing=0
while IFS= read -r -d '' f; do
  type=${f##*/R\$}; type=${type%.java}
  while read -r name value; do
    k="$type $name"
    if [ -z "${final[$k]+x}" ]; then
      missing=$((missing + 1)); echo "WARNING: ${f#"$basedir"/}: $type/$name is not a resource of the app" >&2
    elif [ $((value)) -ne $((final[$k])) ]; then
      bad=$((bad + 1)); printf 'ERROR: %s: %s/%s = 0x%08x but aapt gave 0x%08x\n' "${f#"$basedir"/}" "$type" "$name" $((value)) $((final[$k])) >&2
    else
      ok=$((ok + 1))
    fi
  done < <(sed -n -E 's/.*static[[:space:]]+final[[:space:]]+int[[:space:]]+([A-Za-z0-9_]+)[[:space:]]*=[[:space:]]*(0[xX][0-9a-fA-F]+|[0-9]+)[[:space:]]*;.*/\1 \2/p' "$f")
done < <(find "$build/staged-src" "$basedir/stubs" -name 'R$*.java' -print0)
echo "hand-written R ids: $ok match, $bad differ, $missing unknown"
[ $bad = 0 ] || { echo "hand-written R\$ ids differ from the resources: pin them in res/values/public.xml" >&2; exit 1; }

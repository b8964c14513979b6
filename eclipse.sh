#!/bin/bash
# Starts Equinox on the bundles in dist/target/eclipse/plugins (built by `mvn package`).
#   eclipse.sh test         run the in-Eclipse JUnit tests (headless ones, then the workbench ones) under Xvfb
#   eclipse.sh example ARGS run the host-side example (stubs/example) headless, see README
#   eclipse.sh ide [PNG]    start the Eclipse IDE workbench under Xvfb; with PNG, take a screenshot and stop
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
PLUGINS=$ROOT/dist/target/eclipse/plugins
RUN=$ROOT/dist/target/run
JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java

config() {  # $1 = configuration dir: writes config.ini listing every bundle jar
  rm -rf "$1"; mkdir -p "$1"
  local list="" j s
  for j in "$PLUGINS"/*.jar; do
    case $(basename "$j") in org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-[0-9]*) continue ;; esac
    unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | grep '^Bundle-SymbolicName' >/dev/null || continue
    case $(basename "$j") in
      org.eclipse.equinox.common-*|org.apache.felix.scr-*|org.eclipse.equinox.event-*) s="@2:start" ;;
      org.eclipse.core.runtime-*) s="@start" ;;
      *) s="" ;;
    esac
    list="$list,reference:file:$j$s"
  done
  printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\nosgi.install.area=file:%s\n' "${list#,}" "$RUN" > "$1/config.ini"
}

eclipse() {  # $1 = name of this run, rest = arguments
  local name=$1; shift
  config "$RUN/$name/configuration"
  # headless example: org.eclipse.debug.ui's activator needs a workbench, but its classes must still load
  [ "$name" != example ] || echo "osgi.compatibility.errorOnFailedStart=false" >> "$RUN/$name/configuration/config.ini"
  [ "$name" = ide ] || rm -rf "$RUN/$name/workspace"   # the IDE keeps its workspace between starts
  "$JAVA" -Dosgi.framework="file:$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar)" \
    -jar "$(ls "$PLUGINS"/org.eclipse.equinox.launcher-[0-9]*.jar)" -configuration "file:$RUN/$name/configuration" -data "$RUN/$name/workspace" -consoleLog -nosplash "$@"
}

# headless test classes, and the ones that need a running workbench
CORE_TESTS=${CORE_TESTS-"RulesTest DebugRulesTest EngineTest SuspendTest StepTest"}
UI_TESTS=${UI_TESTS-"PluginTest EditorActionsTest LabelsTest StratumDialogTest"}
tests() { local c out=""; for c in "$@"; do out="$out,com.ibm.wbit.debug.br.tests.$c"; done; echo "${out#,}"; }

start_xvfb() {
  if [ -z "${DISPLAY:-}" ]; then
    local d=:$((90 + RANDOM % 100))
    Xvfb "$d" -screen 0 1280x900x24 -nolisten tcp >/dev/null 2>&1 &
    XVFB_PID=$!
    trap 'kill $XVFB_PID 2>/dev/null || true' EXIT
    export DISPLAY=$d
    sleep 1
  fi
}

case ${1:-} in
  test)
    start_xvfb
    mkdir -p "$RUN"
    rc=0
    T=com.ibm.wbit.debug.br.tests
    rm -f "$RUN/core.txt" "$RUN/ui.txt"
    runs=""
    [ -z "$CORE_TESTS" ] || { runs="$runs core"; eclipse core -application $T.testapp -classes "$(tests $CORE_TESTS)" -out "$RUN/core.txt" || rc=1; }
    [ -z "$UI_TESTS" ] || { runs="$runs ui"; eclipse ui -application $T.testapp -ui -classes "$(tests $UI_TESTS)" -out "$RUN/ui.txt" || rc=1; }
    for f in $runs; do
      tail -1 "$RUN/$f.txt" 2>/dev/null | grep -q ' 0 failed$' || { echo "$f tests failed or did not run"; rc=1; }
    done
    cat "$RUN"/*.txt 2>/dev/null | awk '/ passed, /{p+=$1; f+=$3} END{print p " passed, " f " failed"}' || true
    exit $rc ;;
  example)
    shift
    mkdir -p "$RUN"
    eclipse example -application com.ibm.wbit.debug.br.example.app "$@" ;;
  ide)
    start_xvfb
    mkdir -p "$RUN"
    if [ -n "${2:-}" ]; then
      eclipse ide -application org.eclipse.ui.ide.workbench > "$RUN/ide.log" 2>&1 &
      pid=$!
      sleep "${WAIT:-40}"
      import -window root "$2"
      kill "$pid"; wait "$pid" || true
    else
      eclipse ide -application org.eclipse.ui.ide.workbench
    fi ;;
  *) echo "usage: $0 test | example [ARGS] | ide [screenshot.png]" >&2; exit 2 ;;
esac
